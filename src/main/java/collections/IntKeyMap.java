/*
 * Maps int keys to objects with two parallel arrays sorted by key and searched by binary search
 * over the first count slots. put inserts at the search's insertion point and shifts later entries
 * right. append adds past the end when the key is larger than all others and otherwise defers to
 * put. When full, both grow the arrays to the size given by idealIntArraySize. get treats a slot
 * holding DELETED as missing, and put may refill such a slot.
 */
package collections;

import java.util.Arrays;

public final class IntKeyMap<E> implements Cloneable {
    // Placeholder stored in a slot whose value was removed.
    public static final Object DELETED = new Object();
    /**
     * Number of live slots; keys[0..count) are in strictly ascending order, and slots at or past
     * count are spare capacity.
     */
    public int count;
    public int[] keys;
    public Object[] values;

    public IntKeyMap() {
        // idealIntArraySize(10) gives 13: 40 bytes first fit under 2^6 - 12 = 52, and 52 / 4 = 13.
        int idealIntArraySize = idealIntArraySize(10);
        this.keys = new int[idealIntArraySize];
        this.values = new Object[idealIntArraySize];
    }

    public final void append(int key, E value) {
        int size = this.count;
        // A key that is not above the last one would break the order if placed at the end, so put
        // finds its position instead.
        if (size != 0 && key <= this.keys[size - 1]) {
            put(key, value);
            return;
        }
        if (size >= this.keys.length) {
            int newCapacity = idealIntArraySize(size + 1);
            int[] newKeys = new int[newCapacity];
            Object[] newValues = new Object[newCapacity];
            int[] oldKeys = this.keys;
            System.arraycopy(oldKeys, 0, newKeys, 0, oldKeys.length);
            Object[] oldValues = this.values;
            System.arraycopy(oldValues, 0, newValues, 0, oldValues.length);
            this.keys = newKeys;
            this.values = newValues;
        }
        this.keys[size] = key;
        this.values[size] = value;
        this.count = size + 1;
    }

    @Override
    public final IntKeyMap<E> clone() {
        try {
            // super.clone copies fields only, so the arrays are cloned next; a later put on either
            // map then leaves the other alone, though both still share the value objects.
            IntKeyMap<E> copy = (IntKeyMap) super.clone();
            copy.keys = this.keys.clone();
            copy.values = this.values.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, as the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    public final E get(int key, E valueIfKeyNotFound) {
        int index = Arrays.binarySearch(this.keys, 0, this.count, key);
        if (index >= 0) {
            Object[] currentValues = this.values;
            if (currentValues[index] != DELETED) {
                return (E) currentValues[index];
            }
        }
        return valueIfKeyNotFound;
    }

    public final void put(int key, E value) {
        int index = Arrays.binarySearch(this.keys, 0, this.count, key);
        if (index >= 0) {
            this.values[index] = value;
            return;
        }
        // binarySearch returns -(insertionPoint) - 1 when the key is absent; for keys [3, 7, 9]
        // and key 5 it returns -2, and ~(-2) = 1.
        int insertAt = ~index;
        // Reuse a deleted slot at the insertion point.
        if (insertAt < this.count && this.values[insertAt] == DELETED) {
            // Overwriting keeps the order: keys[insertAt] is the first key above the new one, and
            // keys[insertAt - 1] is below it.
            this.keys[insertAt] = key;
            this.values[insertAt] = value;
            return;
        }
        int size = this.count;
        if (size >= this.keys.length) {
            int newCapacity = idealIntArraySize(size + 1);
            int[] newKeys = new int[newCapacity];
            Object[] newValues = new Object[newCapacity];
            int[] oldKeys = this.keys;
            System.arraycopy(oldKeys, 0, newKeys, 0, oldKeys.length);
            Object[] oldValues = this.values;
            System.arraycopy(oldValues, 0, newValues, 0, oldValues.length);
            this.keys = newKeys;
            this.values = newValues;
        }
        // Entries from insertAt to the end move right by one to open the slot; in the example, 7
        // and 9 shift to indexes 2 and 3.
        int moved = this.count - insertAt;
        if (moved != 0) {
            int[] currentKeys = this.keys;
            int next = insertAt + 1;
            System.arraycopy(currentKeys, insertAt, currentKeys, next, moved);
            Object[] currentValues = this.values;
            System.arraycopy(currentValues, insertAt, currentValues, next, this.count - insertAt);
        }
        this.keys[insertAt] = key;
        this.values[insertAt] = value;
        this.count++;
    }

    @Override
    public final String toString() {
        if (size() <= 0) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder(this.count * 28);
        sb.append('{');
        for (int i = 0; i < this.count; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(keyAt(i));
            sb.append('=');
            E value = valueAt(i);
            // Prints a marker instead of recursing when the map holds itself as a value.
            if (value != this) {
                sb.append(value);
            } else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }

    public final int keyAt(int index) {
        return this.keys[index];
    }

    public final int size() {
        return this.count;
    }

    public final E valueAt(int index) {
        return (E) this.values[index];
    }

    // Capacity for need ints: the smallest allocation of 2^k - 12 bytes (k >= 4) that holds them.
    private static int idealIntArraySize(int need) {
        for (int i = 4; i < 32; i++) {
            if (need * 4 <= (1 << i) - 12) return ((1 << i) - 12) / 4;
        }
        return need;
    }
}
