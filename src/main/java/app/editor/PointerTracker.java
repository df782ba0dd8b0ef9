/*
 * Tracks up to two touch pointers, kept in slots by pointer id 0 and 1, from a stream of
 * MotionEvents, so views can pan, pinch and twist. updatePointers must run for each event before
 * the getters are read. For each slot it keeps the latest accepted position and the one before it,
 * and the span and delta methods compare those pairs.
 */
package app.editor;

import android.view.MotionEvent;

public final class PointerTracker
{
	public final Vector2[] previousPoints = new Vector2[2];
	public final Vector2[] currentPoints = new Vector2[2];

	public static Vector2 difference(Vector2 p0, Vector2 p1)
	{
		if (p0 == null || p1 == null)
			throw new RuntimeException("can't do this on nulls");
		return Vector2.subtract(p1, p0);
	}

	/**
	 * When either slot lacks a previous position it falls back to the current span, so a fresh
	 * two-finger touch reports no change in length or angle.
	 */
	public final Vector2 getPreviousSpan()
	{
		if (previousPoints[0] != null && previousPoints[1] != null)
			return difference(previousPoints[0], previousPoints[1]);
		return difference(currentPoints[0], currentPoints[1]);
	}

	public final Vector2 getPointerDelta()
	{
		// A single pointer may be in slot 1, once the first finger of two has lifted.
		int slot = currentPoints[0] != null ? 0 : 1;
		if (currentPoints[slot] != null)
		{
			Vector2 previous = previousPoints[slot] != null ? previousPoints[slot] : currentPoints[slot];
			return Vector2.subtract(currentPoints[slot], previous);
		}
		return new Vector2();
	}

	public final void updatePointers(MotionEvent event)
	{
		int actionMasked = event.getAction() & MotionEvent.ACTION_MASK;
		// A lifted pointer with id 0 or 1 has its slot cleared, and nothing else is updated for
		// that event.
		if (actionMasked == MotionEvent.ACTION_POINTER_UP || actionMasked == MotionEvent.ACTION_UP)
		{
			// Slots are kept by pointer id (see below), so the lifted pointer's index is turned into
			// its id.
			int index = event.getPointerId(event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
			if (index < 2)
			{
				currentPoints[index] = null;
				previousPoints[index] = null;
			}
			return;
		}

		for (int i = 0; i < 2; i++)
		{
			// The loop index serves both as event index and as pointer id; ids 2 and above are
			// ignored.
			if (i < event.getPointerCount() && event.getPointerId(i) < 2)
			{
				int pointerID = event.getPointerId(i);
				Vector2 from = new Vector2(event.getX(i), event.getY(i));
				if (currentPoints[pointerID] == null)
					currentPoints[pointerID] = from;
				else
				{
					// Previous takes the old current position before current moves. On a pointer's
					// second sample it is seeded from the new sample instead, so that step gives a
					// zero delta.
					if (previousPoints[pointerID] != null)
					{
						previousPoints[pointerID].x = currentPoints[pointerID].x;
						previousPoints[pointerID].y = currentPoints[pointerID].y;
					}
					else
						previousPoints[pointerID] = new Vector2(from);
					// Only follow the pointer when it moved less than 64 pixels
					if (Vector2.subtract(currentPoints[pointerID], from).length() < 64.0f)
					{
						// A jump of 64 pixels or more leaves current where it was, so previous
						// equals current and that event moves nothing. For example, a move from
						// (0,0) to (70,0) is dropped.
						currentPoints[pointerID].x = from.x;
						currentPoints[pointerID].y = from.y;
					}
				}
			}
			else if (event.findPointerIndex(i) < 0)
			{
				// A slot whose id no longer appears in the event is cleared.
				currentPoints[i] = null;
				previousPoints[i] = null;
			}
		}
	}

	public final Vector2 getPreviousPoint(int index)
	{
		return previousPoints[index] != null ? previousPoints[index] : new Vector2();
	}

	public final Vector2 getPoint(int index)
	{
		return currentPoints[index] != null ? currentPoints[index] : new Vector2();
	}

	public final int countActivePointers()
	{
		int activePointers = 0;
		for (Vector2 point : currentPoints)
			if (point != null)
				activePointers++;
		return activePointers;
	}
}
