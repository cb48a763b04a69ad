/*
 * Presents an immutable, read-only view of the slice array[offset, offset + size) of an Object
 * array. Every read, search, copy, equality and hash operation indexes that slice directly.
 * subList makes a new instance over the same array with a shifted offset instead of copying.
 * isEmpty always answers false and toString reads array[offset] unconditionally, so an instance
 * must hold at least one element; subList returns ImmutableList.of() for empty ranges for that
 * reason. Elements have equals and hashCode called on them directly, so the code relies on none
 * being null.
 */
package com.google.common.collect;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.Preconditions;

import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import javax.annotation.Nullable;

@GwtCompatible(serializable = true)
final class RegularImmutableList<E> extends ImmutableList<E> {
    /**
     * Position in array of element 0. Instances made by subList share one array, so this class
     * never writes to it.
     */
    private final transient int offset;
    final transient int size;
    private final transient Object[] array;

    RegularImmutableList(Object[] array, int offset, int size) {
        this.offset = offset;
        this.size = size;
        this.array = array;
    }

    /**
     * Wraps the whole array without copying it.
     */
    RegularImmutableList(Object[] array) {
        this(array, 0, array.length);
    }

    public final int size() {
        return this.size;
    }

    public final boolean isEmpty() {
        // Answers false without checking size, which holds only because no empty instance is ever
        // built by subList.
        return false;
    }

    public final boolean contains(Object object) {
        return indexOf(object) != -1;
    }

    public final UnmodifiableIterator<E> iterator() {
        // The iterator walks exactly the visible slice. The cast is unchecked because the array is
        // typed Object[].
        return (UnmodifiableIterator<E>) Iterators.forArray(array, offset, size);
    }

    public final Object[] toArray() {
        Object[] newArray = new Object[size()];
        System.arraycopy(array, offset, newArray, 0, size);
        return newArray;
    }

    /**
     * Follows the Collection.toArray(T[]) contract. A short array is replaced by a new one of the
     * same component type and length size. A longer array gets a null marker after the copied
     * elements: for size 3 and length 5, slot 3 becomes null and slot 4 is left as it was.
     */
    public final <T> T[] toArray(T[] other) {
        if (other.length < size) {
            other = ObjectArrays.newArray(other, size);
        } else if (other.length > size) {
            other[size] = null;
        }
        System.arraycopy(array, offset, other, 0, size);
        return other;
    }

    public final E get(int index) {
        // The check requires 0 <= index < size, so offset + index cannot reach elements outside
        // this slice even when the backing array is longer.
        Preconditions.checkElementIndex(index, size);
        return (E) array[offset + index];
    }

    /**
     * A null argument never matches and gives -1. A hit is reported relative to the slice: with
     * offset 2, a match at array[4] returns 2.
     */
    public final int indexOf(Object object) {
        if (object != null) {
            for (int i = offset; i < offset + size; i++) {
                if (array[i].equals(object)) {
                    return i - offset;
                }
            }
        }
        return -1;
    }

    public final int lastIndexOf(Object object) {
        if (object != null) {
            // Scans from the last visible slot down to offset, so the first hit found is the last
            // occurrence.
            for (int i = (offset + size) - 1; i >= offset; i--) {
                if (array[i].equals(object)) {
                    return i - offset;
                }
            }
        }
        return -1;
    }

    public final ImmutableList<E> subList(int fromIndex, int toIndex) {
        // Requires 0 <= fromIndex <= toIndex <= size. Example: for offset 2 and size 5, subList(1,
        // 3) becomes offset 3 and size 2 over the same array.
        Preconditions.checkPositionIndexes(fromIndex, toIndex, size);
        return fromIndex == toIndex ? ImmutableList.of() : new RegularImmutableList<>(array, offset
                + fromIndex, toIndex - fromIndex);
    }

    public final ListIterator<E> listIterator() {
        return listIterator(0);
    }

    /**
     * index is the cursor position between elements, from 0 to size. next reads get(index) and
     * then advances; previous reads get(index - 1) and then steps back. The
     * IndexOutOfBoundsException from get at either end becomes the NoSuchElementException that
     * ListIterator requires. set, add and remove always throw.
     */
    public final ListIterator<E> listIterator(final int start) {
        Preconditions.checkPositionIndex(start, size);
        return new ListIterator<E>() {
            int index = start;

            @Override
            public final boolean hasNext() {
                return index < size;
            }

            @Override
            public final boolean hasPrevious() {
                return index > 0;
            }

            @Override
            public final int nextIndex() {
                return index;
            }

            @Override
            public final int previousIndex() {
                return index - 1;
            }

            @Override
            public final E next() {
                E next;
                try {
                    next = get(index);
                } catch (IndexOutOfBoundsException e) {
                    throw new NoSuchElementException();
                }
                index++;
                return next;
            }

            @Override
            public final E previous() {
                E previous;
                try {
                    previous = get(index - 1);
                } catch (IndexOutOfBoundsException e) {
                    throw new NoSuchElementException();
                }
                index--;
                return previous;
            }

            @Override
            public final void set(E e) {
                throw new UnsupportedOperationException();
            }

            @Override
            public final void add(E e) {
                throw new UnsupportedOperationException();
            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    /**
     * Two lists are equal when they have the same size and equal elements in the same order.
     * Because sizes are compared first, num cannot run past this slice. Another
     * RegularImmutableList is compared array to array; any other List is walked with its own
     * iterator.
     */
    public final boolean equals(@Nullable Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof List)) {
            return false;
        }
        List<?> list = (List<?>) object;
        if (size() != list.size()) {
            return false;
        }
        int num = offset;
        if (object instanceof RegularImmutableList) {
            RegularImmutableList<?> regularImmutableList = (RegularImmutableList<?>) object;
            for (int i = regularImmutableList.offset; i < regularImmutableList.offset
                    + regularImmutableList.size; i++) {
                if (!this.array[num++].equals(regularImmutableList.array[i])) {
                    return false;
                }
            }
        } else {
            for (Object obj : list) {
                if (!this.array[num++].equals(obj)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Uses the List.hashCode formula, starting from 1, with overflow wrapping. Example: element
     * hashes 5 and 7 give 31*1+5 = 36, then 31*36+7 = 1123.
     */
    public final int hashCode() {
        int hashCode = 1;
        for (int i = this.offset; i < this.offset + this.size; i++) {
            hashCode = (31 * hashCode) + this.array[i].hashCode();
        }
        return hashCode;
    }

    public final String toString() {
        // Reserves roughly 16 characters per element. The first element is appended before the
        // loop so that only later elements get a ", " prefix.
        StringBuilder append = new StringBuilder(size() * 16).append('[').append(array[offset]);
        for (int i = offset + 1; i < offset + size; i++) {
            append.append(", ").append(array[i]);
        }
        return append.append(']').toString();
    }
}
