/*
 * A mutable two-component float vector with public fields. The static helpers return new
 * instances, while PointerTracker writes x and y in place.
 */
package app.editor;

public final class Vector2
{
	public float x;
	public float y;

	public static Vector2 subtract(Vector2 lhs, Vector2 rhs)
	{
		return new Vector2(lhs.x - rhs.x, lhs.y - rhs.y);
	}

	public static Vector2 normalized(Vector2 original)
	{
		float length = original.length();
		// A zero vector normalizes to (0, 0) instead of dividing by zero.
		if (length == 0.0f)
			return new Vector2();
		return new Vector2(original.x / length, original.y / length);
	}

	@Override
	public final String toString()
	{
		return String.format("(%.4f, %.4f)", x, y);
	}

	public final float length()
	{
		return (float) Math.sqrt(x * x + y * y);
	}

	public Vector2()
	{
		this(0.0f, 0.0f);
	}

	public Vector2(Vector2 v)
	{
		this.x = v.x;
		this.y = v.y;
	}

	public Vector2(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
}
