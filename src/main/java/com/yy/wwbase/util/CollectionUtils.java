/*
 * Static helpers for lists, maps, arrays, strings and Android's SparseArray and SparseIntArray.
 * The isEmpty, sizeOf and lengthOf overloads read null as empty or zero. The helpers that check
 * with them return an empty list, an empty string, a null element or -1 for a null input instead
 * of throwing. Matching is passed in as a Predicate or an Equivalence from this package, so one
 * loop can serve plain equals, null-safe equality or a custom test. Some helpers build new lists
 * while others change and return the list they are given, as noted at each method.
 */
package com.yy.wwbase.util;

import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class CollectionUtils {

    /**
     * Each isEmpty overload treats null the same as an empty container, so callers need no
     * separate null check first.
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    private static <T> boolean isEmpty(T[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(SparseArray<?> map) {
        return map == null || map.size() == 0;
    }

    private static boolean isEmpty(SparseIntArray map) {
        return map == null || map.size() == 0;
    }

    private static boolean isEmpty(int[] a) {
        return a == null || a.length == 0;
    }

    private static boolean isEmpty(long[] a) {
        return a == null || a.length == 0;
    }

    private static <A, B, C> Triple<A, B, C> triple(A a, B b, C c) {
        return new Triple<A, B, C>(a, b, c);
    }

    /**
     * NegatedPredicate inverts each result of the wrapped predicate.
     */
    private static <E> Predicate<E> negate(Predicate<E> predicate) {
        return new NegatedPredicate(predicate);
    }

    /**
     * Limits number to the range 0..upperBound, e.g. clamp(-3, 5) is 0 and clamp(9, 5) is 5; with
     * a negative upperBound the result is upperBound.
     */
    private static int clamp(int number, int upperBound) {
        int achievedAtLeastZero = Math.max(0, number);
        return Math.min(achievedAtLeastZero, upperBound);
    }

    /**
     * Starts from Integer.MIN_VALUE, so max() with no arguments returns Integer.MIN_VALUE and
     * max(2, 7) returns 7.
     */
    private static int max(int... input) {
        int max = Integer.MIN_VALUE;
        for (int i : input) {
            max = Math.max(max, i);
        }
        return max;
    }

    /**
     * Returns the first element the predicate accepts, scanning in list order, or null when none
     * matches or the list is null or empty; a matching null element also gives null.
     */
    private static <E> E findFirst(Predicate<E> predicate, List<E> list) {
        if (isEmpty(list)) {
            return null;
        } else {
            for (E item : list) {
                if (predicate.test(item)) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * EqualsPredicate calls element.equals(ref) on each element in order until one returns true.
     */
    private static <E> E findEqual(E ref, List<E> list) {
        return (E) findFirst(new EqualsPredicate(ref), list);
    }

    /**
     * The loop stops at the first accepted element, so i reaches length only when nothing matched,
     * e.g. [3, 8, 5] with "greater than 4" stops at i = 1. A null list has length 0 and yields -1.
     */
    private static <E> int indexOfFirst(Predicate<E> predicate, List<E> list) {
        final int length = sizeOf(list);
        int i = 0;

        for (; i < length && !predicate.test(list.get(i)); i++) {
            //do nothing
        }

        return i == length ? -1 : i;
    }

    private static <K, V> V lookupValue(K key, List<Pair<K, V>> list) {
        if (isEmpty(list)) {
            return null;
        } else {
            for (Pair<K, V> pair : list) {
                // Keys are compared by reference with ==, not equals, and the first pair with that
                // key wins.
                if (key == pair.first) {
                    return pair.second;
                }
            }
            return null;
        }
    }

    /**
     * Both an absent key and a null or empty array give null.
     */
    private static <E> E valueAt(int key, SparseArray<E> data) {
        return isEmpty(data) ? null : data.get(key);
    }

    /**
     * Keeps the first occurrence of each element in order: each x is tested against the elements
     * already kept, so [a, b, a] gives [a, b], and the work grows with the square of the list
     * size.
     */
    private static <E> List<E> distinctBy(Equivalence<E> check, List<E> input) {
        List<E> result = new ArrayList<E>();
        if (!isEmpty(input)) {
            for (E x : input) {
                // BoundPredicate passes x as the equivalence's first argument and the kept element
                // as its second.
                E duplicate = (E) findFirst(new BoundPredicate(check, x), result);
                if (duplicate == null) {
                    result.add(x);
                }
            }
        }
        return result;
    }

    /**
     * EqualsEquivalence calls the kept element's equals with the new element.
     */
    private static <E> List<E> distinct(List<E> input) {
        return distinctBy(new EqualsEquivalence(), input);
    }

    /**
     * A null collection counts as size 0, like the lengthOf overloads below.
     */
    private static int sizeOf(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    private static int lengthOf(CharSequence s) {
        return s == null ? 0 : s.length();
    }

    private static <T> int lengthOf(T[] s) {
        return s == null ? 0 : s.length;
    }

    private static int lengthOf(int[] s) {
        return s == null ? 0 : s.length;
    }

    private static int sizeOf(Map<?, ?> list) {
        return list == null ? 0 : list.size();
    }

    public static int sizeOf(SparseArray<?> list) {
        return list == null ? 0 : list.size();
    }

    private static int sizeOf(SparseIntArray list) {
        return list == null ? 0 : list.size();
    }

    /**
     * count, textLength, arrayLength and mapSize only forward to sizeOf or lengthOf, so they share
     * the null-as-zero rule.
     */
    private static int count(Collection<?> list) {
        return sizeOf(list);
    }

    private static int textLength(CharSequence s) {
        return lengthOf(s);
    }

    private static <T> int arrayLength(T[] s) {
        return lengthOf(s);
    }

    private static int arrayLength(int[] s) {
        return lengthOf(s);
    }

    private static int mapSize(Map<?, ?> list) {
        return sizeOf(list);
    }

    private static int count(SparseArray<?> list) {
        return sizeOf(list);
    }

    private static int count(SparseIntArray list) {
        return sizeOf(list);
    }

    /**
     * Arrays.asList wraps the array as a list view, and List.contains compares with equals, so a
     * null input matches a null element.
     */
    private static <T> boolean contains(T input, T[] list) {
        return !isEmpty(list) && Arrays.asList(list).contains(input);
    }

    private static <T> boolean contains(T input, Collection<T> list) {
        return !isEmpty(list) && list.contains(input);
    }

    /**
     * Both indices must be valid; when idx1 equals idx2 the list is left as it was.
     */
    private static <T> void swap(List<T> list, int idx1, int idx2) {
        T temp = list.get(idx1);
        list.set(idx1, list.get(idx2));
        list.set(idx2, temp);
    }

    private static <T> void swap(T[] list, int idx1, int idx2) {
        T temp = list[idx1];
        list[idx1] = list[idx2];
        list[idx2] = temp;
    }

    /**
     * Shifts each element between the two indices one place toward idxFrom, then stores the moved
     * element at idxTo. E.g. [a, b, c, d] from 0 to 2 copies b to 0 and c to 1, then writes a at
     * 2, giving [b, c, a, d].
     */
    private static <T> void move(List<T> list, int idxFrom, int idxTo) {
        T moved = list.get(idxFrom);
        int step = idxFrom < idxTo ? 1 : -1;
        int idx = idxFrom;
        while (idx != idxTo) {
            list.set(idx, list.get(idx + step));
            idx += step;
        }
        list.set(idxTo, moved);
    }

    /**
     * Same shifting as the List overload, done on the array itself.
     */
    private static <T> void move(T[] list, int idxFrom, int idxTo) {
        T moved = list[idxFrom];
        int step = idxFrom < idxTo ? 1 : -1;
        int idx = idxFrom;
        while (idx != idxTo) {
            list[idx] = list[idx + step];
            idx += step;
        }
        list[idxTo] = moved;
    }

    /**
     * Adds to the given list in place and returns it; only a null list is replaced by a new
     * ArrayList, so callers must keep the return value.
     */
    private static <E> List<E> append(List<E> list, E y) {
        if (list == null) {
            list = new ArrayList<E>();
        }
        list.add(y);
        return list;
    }

    /**
     * Removes only the first element for which check(element, y) holds, changing the list in
     * place; a null list comes back as null, since its size reads as 0.
     */
    private static <E> List<E> removeMatching(Equivalence<E> check, List<E> list, E y) {
        final int length = sizeOf(list);
        int i = 0;

        for (; i < length && !check.test(list.get(i), y); i++) {
            //do nothing
        }

        if (i < length) {
            list.remove(i);
        }
        return list;
    }

    private static <E> List<E> remove(List<E> list, E y) {
        return removeMatching(new NullSafeEquivalence(), list, y);
    }

    /**
     * Splits at the first element the predicate rejects: taken is the leading run it accepts, and
     * dropped is everything after that run. E.g. [2, 4, 5, 6] with "is even" gives ([2, 4], [5,
     * 6]), and 6 stays in dropped.
     */
    private static <E> Pair<List<E>, List<E>> partition(Predicate<E> predicate, List<E> list) {
        final int length = sizeOf(list);
        int takeIdx = 0;
        for (; takeIdx < length && predicate.test(list.get(takeIdx)); takeIdx++) {
        }

        List<E> taken = take(takeIdx, list);

        // take copies and leaves list unchanged, so this second scan finds the same split point as
        // the first.
        final int newLength = sizeOf(list);
        int dropLength = 0;
        for (; dropLength < newLength && predicate.test(list.get(dropLength)); dropLength++) {
        }

        List<E> dropped = new ArrayList<E>();
        if (list != null && dropLength <= sizeOf(list)) {
            dropped.addAll(list.subList(Math.max(0, dropLength), sizeOf(list)));
        }

        return Pair.create(taken, dropped);
    }

    /**
     * Copies the first offset elements into a new list, capped at the list size; a zero or
     * negative offset gives an empty list.
     */
    private static <E> List<E> take(int offset, List<E> list) {
        List<E> newList = new ArrayList<E>();
        if (isEmpty(list) || offset <= 0) {
            return newList;
        } else {
            newList.addAll(list.subList(0, Math.min(offset, sizeOf(list))));
        }
        return newList;
    }

    /**
     * offset is clamped to 0..length, e.g. take(10, "abc") is "abc" and take(-1, "abc") is "".
     */
    private static String take(int offset, String str) {
        final int len = textLength(str);
        return str.substring(0, Math.min(Math.max(0, offset), len));
    }

    /**
     * Copies at most length entries, in the map's own key iteration order, into a new HashMap. The
     * counter drops before each copy, so length 2 stops when it reaches the third key.
     */
    private static <K, V> Map<K, V> takeEntries(int length, Map<K, V> list) {
        Map<K, V> newList = new HashMap<K, V>();
        int remainingLength = length;
        for (K entry : list.keySet()) {
            remainingLength--;
            if (remainingLength < 0) {
                break;
            }
            newList.put(entry, list.get(entry));
        }
        return newList;
    }

    /**
     * Returns the same leading run that partition returns as taken.
     */
    private static <E> List<E> takeWhile(Predicate<E> predicate, List<E> list) {
        final int length = sizeOf(list);
        int takeIdx = 0;
        for (; takeIdx < length && predicate.test(list.get(takeIdx)); takeIdx++) {
        }
        return take(takeIdx, list);
    }

    /**
     * Returns a new list without the first offset elements: a negative offset keeps everything,
     * and an offset past the end gives an empty list.
     */
    private static <E> List<E> drop(int offset, List<E> list) {
        List<E> newList = new ArrayList<E>();
        if (list != null && offset <= sizeOf(list)) {
            newList.addAll(list.subList(Math.max(0, offset), sizeOf(list)));
        }
        return newList;
    }

    /**
     * An offset past the length or a null string gives "", and a negative offset gives the whole
     * string.
     */
    private static String drop(int offset, String str) {
        if (str == null || offset > textLength(str)) {
            return "";
        } else {
            return str.substring(Math.max(0, offset));
        }
    }

    /**
     * Returns what follows the leading run the predicate accepts, e.g. [1, 3, 4, 5] with "is odd"
     * gives [4, 5].
     */
    private static <E> List<E> dropWhile(Predicate<E> predicate, List<E> list) {
        final int length = sizeOf(list);
        int takeIdx = 0;
        for (; takeIdx < length && predicate.test(list.get(takeIdx)); takeIdx++) {
        }
        List<E> dropped = new ArrayList<E>();
        if (list != null && takeIdx <= sizeOf(list)) {
            dropped.addAll(list.subList(Math.max(0, takeIdx), sizeOf(list)));
        }
        return dropped;
    }

    /**
     * element() throws on an empty list, so the guard turns that case into null.
     */
    private static <E> E peekFirst(LinkedList<E> list) {
        return isEmpty(list) ? null : list.element();
    }

    /**
     * Removes the head from a copy, so the caller's list is not changed; a null or empty list is
     * returned as it is.
     */
    private static <E> LinkedList<E> withoutFirst(LinkedList<E> list) {
        if (isEmpty(list)) {
            return list;
        } else {
            list = new LinkedList<E>(list);
            list.remove();
            return list;
        }
    }

    /**
     * A non-empty list gets y added at its front in place; a null or empty one is replaced by a
     * new list, so callers must keep the return value.
     */
    private static <E> LinkedList<E> prepend(E y, LinkedList<E> list) {
        if (isEmpty(list)) {
            list = new LinkedList<E>();
        }
        list.addFirst(y);
        return list;
    }

    private static <E> E first(List<E> list) {
        return isEmpty(list) ? null : list.get(0);
    }

    /**
     * Needs at least two elements, else null.
     */
    private static <E> E second(List<E> list) {
        return sizeOf(list) < 2 ? null : list.get(1);
    }

    private static <E> E last(List<E> list) {
        return isEmpty(list) ? null : isEmpty(list) ? list.get(0) : list.get(list.size() - 1);
    }

    /**
     * Gives -1 for a null or empty list, the same value indexOfFirst uses for no match.
     */
    private static int lastIndex(List<?> list) {
        return isEmpty(list) ? -1 : list.size() - 1;
    }

    /**
     * For a collection without a fixed order, this is whichever element its iterator yields first.
     */
    private static <E> E firstElement(Collection<E> list) {
        return isEmpty(list) ? null : list.iterator().next();
    }

    /**
     * Always returns a new ArrayList, so adding or removing on it leaves the source as it is,
     * though the element objects are shared.
     */
    private static <E> List<E> copyOf(Collection<? extends E> list) {
        return isEmpty(list) ? new ArrayList<E>() : new ArrayList<E>(list);
    }

    private static <T> List<T> singletonList(T t) {
        return Collections.singletonList(t);
    }

    /**
     * Builds a growable ArrayList, unlike the fixed-size view that Arrays.asList returns.
     */
    private static <T> List<T> asList(T[] list) {
        List<T> copy = new ArrayList<T>();
        if (!isEmpty(list)) {
            for (T x : list) {
                copy.add(x);
            }
        }
        return copy;
    }

    private static List<Integer> asList(int[] list) {
        List<Integer> newList = new ArrayList<Integer>();
        if (isEmpty(list)) {
            return newList;
        }
        for (int i : list) {
            newList.add(i);
        }
        return newList;
    }

    private static List<Long> asList(long[] list) {
        List<Long> newList = new ArrayList<Long>();
        if (isEmpty(list)) {
            return newList;
        }
        for (long i : list) {
            newList.add(i);
        }
        return newList;
    }

    /**
     * Pairs come in index order, which for SparseArray is ascending key order.
     */
    public static <E> List<Pair<Integer, E>> toPairs(SparseArray<E> list) {
        List<Pair<Integer, E>> newList = new ArrayList<Pair<Integer, E>>();
        if (isEmpty(list)) {
            return newList;
        } else {
            for (int i = 0; i < list.size(); i++) {
                newList.add(Pair.create(list.keyAt(i), list.valueAt(i)));
            }
        }
        return newList;
    }

    public static List<Pair<Integer, Integer>> toPairs(SparseIntArray list) {
        List<Pair<Integer, Integer>> newList = new ArrayList<Pair<Integer, Integer>>();
        if (isEmpty(list)) {
            return newList;
        } else {
            for (int i = 0; i < list.size(); i++) {
                newList.add(Pair.create(list.keyAt(i), list.valueAt(i)));
            }
        }
        return newList;
    }

    /**
     * sizeOf makes a null list give an empty array; each element is unboxed into the result.
     */
    private static int[] toIntArray(List<Integer> list) {
        int[] a = new int[sizeOf(list)];
        for (int i = 0; i < a.length; i++) {
            a[i] = list.get(i);
        }
        return a;
    }

    /**
     * A non-null list is returned as it is, so writes through the result reach the caller's list.
     */
    private static <E> List<E> nonNull(List<E> list) {
        return list == null ? new ArrayList<E>() : list;
    }

    public static <E> E[] nonNullArray(E[] list, Class<E> type) {
        // A null input has no element type to copy, so the caller names it: the empty array is of
        // that type and can be assigned to it, e.g. to a String[].
        return list == null ? ((E[]) Array.newInstance(type, 0)) : list;
    }

    private static int[] nonNullArray(int[] list) {
        return list == null ? new int[]{} : list;
    }

    public static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * Pairs elements by position and stops at the end of the shorter list, e.g. [a, b, c] and [1,
     * 2] give [(a, 1), (b, 2)].
     */
    private static <A, B> List<Pair<A, B>> zip(List<A> xs, List<B> ys) {
        List<Pair<A, B>> result = new ArrayList<Pair<A, B>>();
        if (!isEmpty(xs) && !isEmpty(ys)) {
            Iterator<A> xsIterator = xs.iterator();
            Iterator<B> ysIterator = ys.iterator();
            while (xsIterator.hasNext() && ysIterator.hasNext()) {
                result.add(Pair.create(xsIterator.next(), ysIterator.next()));
            }
        }
        return result;
    }

    /**
     * Two nulls are equal, a null a never equals a non-null b, and otherwise a.equals(b) decides.
     */
    public static boolean equal(Object a, Object b) {
        if (a == null && b == null) {
            return true;
        } else if (a == null) {
            return false;
        } else {
            return a.equals(b);
        }
    }

    /**
     * Checks whether b begins with a, so the prefix comes first: a null or empty a matches any b,
     * even null.
     */
    private static boolean startsWith(String a, String b) {
        return isEmpty(a) ? true : isEmpty(b) ? false : b.startsWith(a);
    }

    /**
     * Compares a with the first size(a) elements of b using List equality, e.g. a = [1, 2] matches
     * b = [1, 2, 3].
     */
    private static <E> boolean startsWith(List<E> a, List<E> b) {
        return isEmpty(a) ? true : isEmpty(b) ? false : equal(a, take(sizeOf(a), b));
    }

    /**
     * output must be at least as long as input, and each element is cast without a type check.
     */
    private static <T> void copyInto(T[] output, Object[] input) {
        for (int i = 0; i < input.length; i++) {
            output[i] = (T) input[i];
        }
    }

    /**
     * When a is non-null, b's elements are appended to a itself and a is returned; a null a yields
     * a new list holding b's elements.
     */
    private static <T> List<T> concat(List<T> a, List<T> b) {
        List<T> ret = nonNull(a);
        ret.addAll(nonNull(b));
        return ret;
    }

    /**
     * Fills a result of combined length with a's elements and then b's, e.g. lengths 2 and 3 give
     * 5, with b starting at index 2.
     */
    private static <T> T[] concat(T[] a, T[] b) {
        T[] result = (T[]) new Object[arrayLength(a) + arrayLength(b)];

        int idx = 0;
        for (T x : a) {
            result[idx++] = x;
        }

        for (T x : b) {
            result[idx++] = x;
        }

        return result;
    }

    private static int[] concat(int[] a, int[] b) {
        int[] result = new int[arrayLength(a) + arrayLength(b)];

        int idx = 0;
        for (int x : a) {
            result[idx++] = x;
        }

        for (int x : b) {
            result[idx++] = x;
        }

        return result;
    }

    /**
     * Appends each input element that check pairs with no element of output, changing output in
     * place and keeping its order. If output is null or empty, the input list itself, or a new
     * empty list for a null input, is returned as it is.
     */
    private static <T> List<T> union(Equivalence<T> check, List<T> output, List<T> input) {
        input = nonNull(input);
        if (isEmpty(output)) {
            output = input;
        } else {
            for (T y : input) {
                boolean found = false;
                // Elements appended earlier in this loop are checked too, so output [1] with input
                // [2, 2] gives [1, 2].
                for (T x : output) {
                    if (check.test(x, y)) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    output.add(y);
                }
            }
        }
        return output;
    }

    /**
     * Compares with CollectionUtils.equal, so null elements can be compared.
     */
    private static <T> List<T> unionEquals(List<T> output, List<T> input) {
        return union(new NullSafeEqualityCheck(), output, input);
    }

    /**
     * Works on a copy of output and removes one match per input element, so each input element
     * cancels one occurrence: [1, 1, 2] minus [1] is [1, 2].
     */
    private static <T> List<T> removeAll(Equivalence<T> check, List<T> output, List<T> input) {
        List<T> result = isEmpty(output) ? new ArrayList<T>() : new ArrayList<T>(output);
        for (T x : input) {
            result = removeMatching(check, result, x);
        }
        return result;
    }

    private static <T> List<T> removeAllEquals(List<T> output, List<T> input) {
        return removeAll(new NullSafeMatcher(), output, input);
    }

    /**
     * Applies mapper to each element in order, collecting the results in a new list; a null list
     * gives an empty one.
     */
    public static <A, B> List<B> map(Mapper<B, A> mapper, List<A> list) {
        List<B> result = new ArrayList<B>();
        for (A item : nonNull(list)) {
            result.add(mapper.apply(item));
        }
        return result;
    }

    /**
     * Collects the accepted elements in their original order into a new list.
     */
    private static <E> List<E> filter(Predicate<E> predicate, List<E> input) {
        List<E> result = new ArrayList<E>();
        for (E item : input) {
            if (predicate.test(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Threads the accumulator from left to right: with start 0 and an adding reducer, [1, 2, 3]
     * gives 6. A null or empty list returns start unchanged.
     */
    private static <S, E> S fold(Reducer<S, S, E> reducer, S start, Collection<E> list) {
        S base = start;
        if (!isEmpty(list)) {
            for (E item : list) {
                base = reducer.combine(base, item);
            }
        }
        return base;
    }

    /**
     * list must already be sorted by comparator; the item is inserted in place where binarySearch
     * places it.
     */
    private static <E> List<E> insertSorted(Comparator<E> comparator, E newItem, List<E> list) {
        int insertionPoint = Collections.binarySearch(list, newItem, comparator);
        // binarySearch returns -(insertion point) - 1 for an absent item, so -3 becomes 2; for a
        // found item its index is used as it is.
        insertionPoint = insertionPoint < 0 ? -insertionPoint - 1 : insertionPoint;
        list.add(insertionPoint, newItem);
        return list;
    }

    /**
     * Sorts input in place; only a null input gets a new list. A failed sort
     * is logged and the list is returned as it stands.
     */
    private static <E> List<E> sortInPlace(Comparator<E> comparator, List<E> input) {
        List<E> result = nonNull(input);
        try {
            Collections.sort(result, comparator);
        } catch (Exception t) {
            Logger.error(CollectionUtils.class, "Failed to sort %s for %s", result, t);
        }
        return result;
    }

    /**
     * Adds in int arithmetic, so a total past Integer.MAX_VALUE wraps around.
     */
    private static int sum(Integer[] list) {
        int sum = 0;
        for (int i : list) {
            sum += i;
        }
        return sum;
    }

    private static long sum(Long[] list) {
        long sum = 0L;
        for (long i : list) {
            sum += i;
        }
        return sum;
    }

    private static int sum(List<Integer> list) {
        int sum = 0;
        for (int i : list) {
            sum += i;
        }
        return sum;
    }

    /**
     * Adds in long arithmetic, with the same wrap-around past Long.MAX_VALUE.
     */
    private static long sumLongs(List<Long> list) {
        long sum = 0L;
        for (long i : list) {
            sum += i;
        }
        return sum;
    }

    private static int toInt(boolean b) {
        return b ? 1 : 0;
    }

    private static int unboxOrZero(Integer x) {
        return x == null ? 0 : x;
    }

    /**
     * Adds the same y reference times times; zero or a negative count gives an empty list.
     */
    private static <E> List<E> repeat(int times, E y) {
        int remaining = times;
        List<E> result = new ArrayList<E>();
        while (remaining-- > 0) {
            result.add(y);
        }
        return result;
    }

    /**
     * Calls callable up to times times, one call for each element.
     */
    private static <E> List<E> generate(int times, Callable<E> callable) {
        int remaining = times;
        List<E> result = new ArrayList<E>();
        while (remaining-- > 0) {
            try {
                result.add(callable.call());
            } catch (Exception t) {
                // The first exception ends generation, and the values made so far are returned,
                // e.g. a failure on the third call yields two elements.
                break;
            }
        }
        return result;
    }
}
