package com.melvirex.duowan.mobile.utils;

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
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Static helpers that mostly treat a null collection, array or map as empty and return new lists
 * rather than null.
 */
public class CollectionUtils {

    private static <A, B, C> Triple<A, B, C> newTriple(A first, B second, C third) {
        return new Triple<>(first, second, third);
    }

    private static <E> Predicate<E> negate(Predicate<E> predicate) {
        return new NegatedPredicate(predicate);
    }

    /**
     * Limits count to the range 0..max, so a negative count gives 0; with count 12 and max 10 the
     * result is 10.
     */
    private static int clamp(int count, int max) {
        return Math.min(Math.max(0, count), max);
    }

    private static int maxOf(int... ints) {
        // Starting from Integer.MIN_VALUE means an empty argument list returns Integer.MIN_VALUE.
        int max = Integer.MIN_VALUE;
        for (int i : ints) {
            max = Math.max(max, i);
        }
        return max;
    }

    /**
     * Returns the first element the predicate accepts, or null when none does or the list is null
     * or empty, so a matching null element cannot be told apart from no match.
     */
    private static <E> E findFirst(Predicate<E> predicate, List<E> elements) {
        if (!isNullOrEmpty(elements)) {
            for (E element : elements) {
                if (predicate.test(element)) {
                    return element;
                }
            }
        }
        return null;
    }

    private static <E> E findEqual(E element, List<E> elements) {
        // EqualsPredicate calls equals on each element, so a null element in the list throws.
        return (E) findFirst(new EqualsPredicate(element), elements);
    }

    private static <E> int indexOfMatch(Predicate<E> predicate, List<E> elements) {
        int index = 0;
        int size = sizeOf(elements);
        while (index < size && !predicate.test(elements.get(index))) {
            index++;
        }
        // Returns -1 when the loop ran to the end without a match, including for a null list.
        return index == size ? -1 : index;
    }

    /**
     * Keys are matched with ==, so an equal but distinct key object is not found.
     */
    private static <K, V> V valueForKey(K key, List<Pair<K, V>> pairs) {
        if (!isNullOrEmpty(pairs)) {
            for (Pair<K, V> pair : pairs) {
                // keys are compared by reference
                if (key == pair.first) {
                    return pair.second;
                }
            }
        }
        return null;
    }

    private static <E> E getOrNull(int index, SparseArray<E> sparseArray) {
        // SparseArray.get returns null for a missing key as well.
        return isNullOrEmpty(sparseArray) ? null : sparseArray.get(index);
    }

    /**
     * Returns the elements without duplicates, using the given equality
     */
    private static <E> List<E> distinctBy(BinaryPredicate<E> equality, List<E> elements) {
        final List<E> output = new ArrayList<>();
        if (!isNullOrEmpty(elements)) {
            for (E element : elements) {
                if (findFirst(new BoundPredicate(equality, element), output) == null) {
                    output.add(element);
                }
            }
        }
        return output;
    }

    /**
     * Returns the elements without duplicates, using equals
     */
    private static <E> List<E> distinct(List<E> elements) {
        final EqualsBiPredicate equality = new EqualsBiPredicate();
        final List<E> output = new ArrayList<>();
        if (!isNullOrEmpty(elements)) {
            for (E element : elements) {
                if (findFirst(new BoundPredicate(equality, element), output) == null) {
                    output.add(element);
                }
            }
        }
        return output;
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> boolean isNullOrEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNullOrEmpty(SparseArray<?> sparseArray) {
        return sparseArray == null || sparseArray.size() == 0;
    }

    private static boolean isNullOrEmpty(SparseIntArray sparseArray) {
        return sparseArray == null || sparseArray.size() == 0;
    }

    private static boolean isNullOrEmpty(int[] array) {
        return array == null || array.length == 0;
    }
    private static boolean isNullOrEmpty(long[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNullOrEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    public static boolean isNullOrEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    private static int sizeOf(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    private static int lengthOf(CharSequence charSequence) {
        return charSequence == null ? 0 : charSequence.length();
    }

    private static <T> int sizeOf(T[] array) {
        return array == null ? 0 : array.length;
    }

    private static int sizeOf(int[] array) {
        return array == null ? 0 : array.length;
    }

    private static int lengthOf(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }

    public static int sizeOf(SparseArray<?> sparseArray) {
        return sparseArray == null ? 0 : sparseArray.size();
    }

    private static int sizeOf(SparseIntArray sparseArray) {
        return sparseArray == null ? 0 : sparseArray.size();
    }

    private static int sizeOf2(Collection<?> collection) {
        return sizeOf(collection);
    }

    private static int lengthOf2(CharSequence charSequence) {
        return charSequence == null ? 0 : charSequence.length();
    }

    private static <T> int sizeOf2(T[] array) {
        return array == null ? 0 : array.length;
    }

    private static int sizeOf2(int[] array) {
        return array == null ? 0 : array.length;
    }

    private static int lengthOf2(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }

    private static int sizeOf2(SparseArray<?> sparseArray) {
        return sizeOf(sparseArray);
    }

    private static int sizeOf2(SparseIntArray sparseArray) {
        return sparseArray == null ? 0 : sparseArray.size();
    }

    private static <T> boolean contains(T object, T[] array) {
        // Arrays.asList gives a view over the array, so no copy is made.
        return !isNullOrEmpty(array) && Arrays.asList(array).contains(object);
    }

    private static <T> boolean contains(T object, Collection<T> collection) {
        return !isNullOrEmpty(collection) && collection.contains(object);
    }

    private static <T> void swap(List<T> list, int i, int i2) {
        T tmp = list.get(i);
        list.set(i, list.get(i2));
        list.set(i2, tmp);
    }

    private static <T> void swap(T[] array, int i, int i2) {
        T tmp = array[i];
        array[i] = array[i2];
        array[i2] = tmp;
    }

    /**
     * Shifts the elements between from and to by one and puts the moved element at to; for array
     * [a,b,c,d], from 0 and to 2 gives [b,c,a,d].
     */
    private static <T> void moveElement(T[] array, int from, int to) {
        T tmp = array[from];
        int i = from < to ? 1 : -1;
        while (from != to) {
            array[from] = array[from + i];
            from += i;
        }
        array[to] = tmp;
    }

    /**
     * Same shift as the array version, done with set so the list size never changes.
     */
    private static <T> void moveElement(List<T> list, int from, int to) {
        T tmp = list.get(from);
        int i = from < to ? 1 : -1;
        while (from != to) {
            list.set(from, list.get(from + i));
            from += i;
        }
        list.set(to, tmp);
    }

    /**
     * A null list is replaced by a new ArrayList, so callers must use the returned list.
     */
    private static <E> List<E> append(List<E> list, E element) {
        if (list == null) {
            list = new ArrayList<E>();
        }
        list.add(element);
        return list;
    }

    /**
     * Removes only the first element for which predicate(element, element2) holds and changes the
     * given list in place.
     */
    private static <E> List<E> removeFirstMatch(BinaryPredicate<E> predicate, List<E> elements, E element2) {
        int index = 0;
        int size = sizeOf(elements);
        while (index < size && !predicate.test(elements.get(index), element2)) {
            index++;
        }
        if (index < size) {
            elements.remove(index);
        }
        return elements;
    }

    /**
     * Removes the first element matching the element given.
     * Useful for lists.
     */
    private static <E> List<E> remove(List<E> elements, E element) {
        return removeFirstMatch(new NullSafeEquality(), elements, element);
    }

    /**
     * Returns the leading run the predicate accepts and the rest; for [1,2,5,3] with "less than 3"
     * the result is ([1,2], [5,3]). The predicate runs twice over the leading run, so it should
     * have no side effects.
     */
    private static <E> Pair<List<E>, List<E>> splitWhile(Predicate<E> predicate, List<E> elements) {
        int index = 0;
        int size = sizeOf(elements);
        while (index < size && predicate.test(elements.get(index))) {
            index++;
        }
        List<E> takeWhile = take(index, elements);
        index = 0;
        size = sizeOf(elements);
        while (index < size && predicate.test(elements.get(index))) {
            index++;
        }
        final List<E> output = new ArrayList<>();
        if (elements != null && index <= sizeOf(elements)) {
            output.addAll(elements.subList(Math.max(0, index), sizeOf(elements)));
        }
        return Pair.create(takeWhile, output);
    }

    private static <E> List<E> take(int byCount, List<E> elements) {
        final List<E> output = new ArrayList<>();
        if (!isNullOrEmpty(elements) && byCount > 0) {
            output.addAll(elements.subList(0, Math.min(byCount, sizeOf(elements))));
        }
        return output;
    }

    /**
     * A null string throws here because substring is called on it; byCount is clamped to
     * 0..length.
     */
    private static String take(int byCount, String str) {
        int size = lengthOf2(str);
        return str.substring(0, Math.min(Math.max(0, byCount), size));
    }

    /**
     * Which entries are kept depends on the map's iteration order; a null map throws.
     */
    private static <K, V> Map<K, V> take(int byCount, Map<K, V> map) {
        final Map<K, V> output = new HashMap<>();
        Set<K> keys = map.keySet();
        for (K key : keys) {
            if(byCount-- > 0) {
                output.put(key, map.get(key));
            }
        }
        return output;
    }

    private static <E> List<E> takeWhile(Predicate<E> predicate, List<E> elements) {
        int index = 0;
        int size = sizeOf(elements);
        while (index < size && predicate.test(elements.get(index))) {
            index++;
        }
        return take(index, elements);
    }

    /**
     * Returns a new list with the first elements dropped from the specified list
     * @param byCount the count of items to drop
     * @param elements the collection to operate on. No mutations will be applied to this
     * @return the list with the head removed (can be empty if elements is null or byCount too large)
     */
    private static <E> List<E> drop(int byCount, List<E> elements) {
        final List<E> output = new ArrayList<>();
        // A byCount larger than the size gives an empty list; a negative byCount drops nothing.
        if (elements != null && byCount <= sizeOf(elements)) {
            output.addAll(elements.subList(Math.max(0, byCount), sizeOf(elements)));
        }
        return output;
    }

    private static String drop(int byCount, String str) {
        // A null string or a byCount past its length gives the empty string.
        if (str != null && byCount <= lengthOf2(str)) {
            return str.substring(Math.max(0, byCount));
        }
        return "";
    }

    private static <E> List<E> dropWhile(Predicate<E> predicate, List<E> elements) {
        int index = 0;
        int size = sizeOf(elements);
        while (index < size && predicate.test(elements.get(index))) {
            index++;
        }
        final List<E> output = new ArrayList<>();
        if (elements != null && index <= sizeOf(elements)) {
            output.addAll(elements.subList(Math.max(0, index), sizeOf(elements)));
        }
        return output;
    }

    private static <E> E getFirst(LinkedList<E> list) {
        return isNullOrEmpty(list) ? null : list.element();
    }

    /**
     * Returns a copy of the list without its first element, or the list itself if null or empty
     * @param list The list to remove the first element from
     * @param <E> The type parameter for each element
     */
    private static <E> LinkedList<E> removeHead(LinkedList<E> list) {
        // Copies before removing the head so the caller's list is not changed.
        if (!isNullOrEmpty(list)) {
            list = new LinkedList<>(list);
            list.remove();
        }
        return list;
    }


    private static <E> LinkedList<E> prepend(E element, LinkedList<E> list) {
        // An empty list is replaced too, so the caller's empty list is left unchanged and the new
        // list is returned.
        if (isNullOrEmpty(list)) {
            list = new LinkedList<>();
        }
        list.addFirst(element);
        return list;
    }

    /**
     * Retrieves the first element in the list if any or null if null or empty
     * @param list The list to retrieve first from. It is not modified
     * @param <E> The typed parameter for each element
     * @return first element in list or null if null or empty
     */
    private static <E> E first(List<E> list) {
        return isNullOrEmpty(list) ? null : list.get(0);
    }

    /**
     * Second or null if the list has fewer than two elements
     */
    private static <E> E second(List<E> list) {
        return sizeOf(list) < 2 ? null : list.get(1);
    }

    /**
     * Last or null if null or empty
     */
    private static <E> E last(List<E> list) {
        return isNullOrEmpty(list) ? null : list.get(lastIndex(list));
    }


    /**
     * Returns last index or -1
     * @param list The list to get last index from. It is not modified
     * @return Last index or -1 if it doesn't exist
     */
    private static int lastIndex(List<?> list) {
        return isNullOrEmpty(list) ? -1 : list.size() - 1;
    }

    /**
     * Returns first element in a collection or null if not present
     * @param collection Collection to get first from. If null or empty, then simply returns null
     * @return First or null
     */
    private static <E> E firstElement(Collection<E> collection) {
        return isNullOrEmpty(collection) ? null : collection.iterator().next();
    }

    public static  <E> List<E> copyOf(Collection<? extends E> collection) {
        // Always returns a new ArrayList, so changes to the result never reach the source.
        return isNullOrEmpty(collection) ? new ArrayList<E>() : new ArrayList<>(collection);
    }

    /**
     * Wrapper function for Collections.singletonList
     * @param element The element to put in a new list
     * @param <T> The generic type parameter
     * @return List&lt;T&gt; singletonList
     */
    private static <T> List<T> singletonList(T element) {
        return Collections.singletonList(element);
    }

    private static <T> List<T> asList(T[] objs) {
        List<T> output = new ArrayList<>();
        if (!isNullOrEmpty(objs)) {
            for (T t : objs) {
                output.add(t);
            }
        }
        return output;
    }

    private static List<Integer> asList(int[] objs) {
        List<Integer> output = new ArrayList<>();
        if ((objs == null || objs.length == 0) ? false : true) {
            for (int t : objs) {
                output.add(t);
            }
        }
        return output;
    }

    private static List<Long> asList(long[] objs) {
        List<Long> output = new ArrayList<>();
        if ((objs == null || objs.length == 0) ? false : true) {
            for (long t : objs) {
                output.add(t);
            }
        }
        return output;
    }

    public static <E> List<Pair<Integer, E>> toPairList(SparseArray<E> e) {
        List<Pair<Integer, E>> pairs = new ArrayList<>();
        if (!isNullOrEmpty(e)) {
            for (int i = 0; i < e.size(); i++) {
                pairs.add(Pair.create(e.keyAt(i), e.valueAt(i)));
            }
        }
        return pairs;
    }

    public static List<Pair<Integer, Integer>> toPairList(SparseIntArray e) {
        List<Pair<Integer, Integer>> pairs = new ArrayList<>();
        if ((e == null || e.size() == 0) ? false : true) {
            for (int i = 0; i < e.size(); i++) {
                pairs.add(Pair.create(e.keyAt(i), e.valueAt(i)));
            }
        }
        return pairs;
    }

    private static int[] toIntArray(List<Integer> list) {
        int size = sizeOf(list);
        int[] output = new int[size];
        for (int i = 0; i < size; i++) {
            output[i] = list.get(i);
        }
        return output;
    }

    private static  <E> List<E> nullToEmpty(List<E> list) {
        return list == null ? new ArrayList<E>() : list;
    }

    public static <E> E[] nullToEmpty(E[] list, Class<E> type) {
        // A null input has no element type to copy, so the caller names it: the empty array is of
        // that type and can be assigned to it.
        return list == null ? (E[]) Array.newInstance(type, 0) : list;
    }

    private static int[] nullToEmpty(int[] list) {
        return list == null ? new int[0] : list;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    private static <A, B> List<Pair<A, B>> zip(List<A> list, List<B> list1) {

        List<Pair<A, B>> output = new ArrayList<>();

        // Pairs stop at the shorter list; [a,b,c] zipped with [1,2] gives [(a,1),(b,2)].
        if (isNullOrEmpty(list) || isNullOrEmpty(list1)) {
            return output;
        }

        Iterator<A> iterator = list.iterator();
        Iterator<B> iterator1 = list1.iterator();

        while (iterator.hasNext() && iterator1.hasNext()) {
           output.add(Pair.create(iterator.next(), iterator1.next()));
        }

        return output;

    }

    /**
     * Null-safe equality check
     * @param obj1 First object to compare. May be null
     * @param obj2 Second object to compare. May be null
     * @return true if both are null or obj1 equals obj2
     */
    public static boolean safeEquals(Object obj1, Object obj2) {

        if (obj1 == null && obj2 == null) {
            return true;
        }

        if (obj1 == null) {
            return false;
        }

        return obj1.equals(obj2);
    }


    private static boolean startsWith(String val, String text) {

        // An empty or null prefix counts as a prefix of anything, including null text.
        if (isNullOrEmpty(val)) return true;
        if (isNullOrEmpty(text)) return false;

        return text.startsWith(val);

    }

    /**
     * Returns true if first is a prefix of second
     */
    private static <E> boolean isPrefixOf(List<E> first, List<E> second) {

        if (isNullOrEmpty(first)) return true;

        if (isNullOrEmpty(second)) return false;

        // Compares the first list with the same number of leading elements of the second; [1,2]
        // against [1,2,3] is true.
        final List<E> output = take(sizeOf(first), second);

        return safeEquals(first, output);

    }

    private static <T> void fillArray(T[] target, Object[] source) {
        for (int index = 0; index < source.length; index++) {
            // Each element is cast unchecked to T, so a wrong type shows up only when a T is read;
            // the target must be at least as long as the source.
            target[index] = (T)source[index];
        }
    }

    /**
     * @param list       The list to append to
     * @param additional Additional items to add to the existing
     * @return reference to master list
     */
    private static <T> List<T> concat(List<T> list, List<T> additional) {
        // Adds into the given list when it is not null, so that list is changed and must be
        // mutable.
        List<T> master = nullToEmpty(list);
        master.addAll(nullToEmpty(additional));
        return master;
    }

    private static <T> T[] concat(T[] first, T[] second) {

        //Create new array and copy over
        Object[] output = new Object[sizeOf2(first) + sizeOf2(second)];
        int i = 0;
        for (T t : first) {
            output[i] = t;
            i++;
        }
        for (T t : second) {
            output[i] = t;
            i++;
        }
        return (T[]) output;
    }

    private static int[] concat(int[] first, int[] second) {

        //Create new array and copy over
        int[] output = new int[sizeOf2(first) + sizeOf2(second)];
        int i = 0;
        for (int t : first) {
            output[i] = t;
            i++;
        }
        for (int t : second) {
            output[i] = t;
            i++;
        }
        return output;
    }

    /**
     * Does a union on two lists (set operation) but allows to use a custom equality binary predicate
     * that compares two items
     */
    private static <T> List<T> unionBy(BinaryPredicate<T> equality, List<T> lhs, List<T> rhs) {

        // rhs is only filtered against the original lhs, so duplicates within rhs itself are all
        // added.
        rhs = nullToEmpty(rhs);

        //If list is empty, return other as already distinct
        if (isNullOrEmpty(lhs)) {
            // With an empty lhs, rhs is returned as is, with its duplicates and without a copy.
            return rhs;
        }

        //Since is a set, we only add items that don't already exist
        for (T second : rhs) {
            boolean hasEqual = false;
            //equality with second
            for (T first : lhs) {
                if (equality.test(first, second)) {
                    hasEqual = true;
                    break;
                }
            }
            //Finally, is everything is alright, we add it. This is not thread safe
            if (!hasEqual) {
                // Appends to lhs in place, so the caller's list is changed.
                lhs.add(second);
            }
        }

        return lhs;
    }

    /**
     * Does a union on two lists (set operation)
     */
    private static <T> List<T> union(List<T> lhs, List<T> rhs) {

        // This is the same as unionBy with null-safe equality.
        final BinaryPredicate<T> unionEquality = new UnionEquality();

        rhs = nullToEmpty(rhs);

        //If list is empty, return other as already distinct
        if (isNullOrEmpty(lhs)) {
            return rhs;
        }

        //Since is a set, we only add items that don't already exist
        for (T second : rhs) {
            boolean hasEqual = false;
            //equality with second
            for (T first : lhs) {
                if (unionEquality.test(first, second)) {
                    hasEqual = true;
                    break;
                }
            }
            //Finally, is everything is alright, we add it. This is not thread safe
            if (!hasEqual) {
                lhs.add(second);
            }
        }

        return lhs;

    }

    /**
     * Removes all elements in rhs from lhs given a binary predicate
     */
    private static <T> List<T> removeAllBy(BinaryPredicate<T> equality, List<T> lhs, List<T> rhs) {

        // Works on a copy, so lhs is left unchanged; each element in rhs removes at most one
        // match, so [1,1,2] minus [1] gives [1,2].
        final List<T> output = copyOf(lhs);

        // A null rhs throws here.
        for (T element : rhs) {
            removeFirstMatch(equality, output, element);
        }

        return output;

    }

    /**
     * Removes all elements in the rhs from the lhs (A \ B where lhs = A and rhs = B)
     * a &#92;. b is different then union and is not symetrical
     * a &#92;. b is different then b &#92;. a
     */
    private static <T> List<T> removeAll(List<T> lhs, List<T> rhs) {

        final BinaryPredicate<T> differenceEquality = new DifferenceEquality();

        final List<T> output = copyOf(lhs);

        for (T element : rhs) {
            removeFirstMatch(differenceEquality, output, element);
        }

        return output;

    }

    public static <A, B> List<B> mapAll(final Transformer<B, A> transform, List<A> elements) {
        final List<B> output = new ArrayList<>();
        // A null input list gives an empty result.
        for (A t : nullToEmpty(elements)) {
            output.add(transform.apply(t));
        }
        return output;
    }

    /**
     * @param predicate Predicate to use to determine if element should be included into list or not
     * @param elements List to iterate through. It is not modified
     * @param <E> Generic type associated with each element (type invariant)
     * @return The filtered list
     */
    private static <E> List<E> filter(Predicate<E> predicate, List<E> elements) {
        final List<E> output = new ArrayList<>();
        // A null list throws here, unlike most helpers in this class.
        for (E t : elements) {
            if (predicate.test(t)) {
                output.add(t);
            }
        }
        return output;
    }

    /**
     * Folds the collection into some output type
     * @param folder Binary Lambda function that is passed output value to and next sequential element
     * @param output The initial type
     * @param elements The set of elements to iterate through. Will not be modified
     * @param <S> The final type parameter
     * @param <E> The type of each element in the collection
     * @return A value of type S
     */
    private static <S, E> S fold(Folder<S, S, E> folder, S output, Collection<E> elements) {
        if (!isNullOrEmpty(elements)) {
            for (E element : elements) {
                output = folder.apply(output, element);
            }
        }
        return output;
    }

    private static <E> List<E> insertSorted(Comparator<E> comparator, E element, List<E> elements) {
        // This takes O(log n) to find the position to insert at. However, the
        // insertion takes O(n) since inserting in the middle of an array list
        // means that we have to copy everything from the right of the
        // index.
        int index;
        // The list must already be sorted by the same comparator, or the chosen position is
        // meaningless.
        index = Collections.binarySearch(elements, element, comparator);

        // If binary search returns a negative value, then it means
        // that it didn't find the element, but it indicates the
        // negative of the next index that is larger than this.
        if(index < 0) {
            // binarySearch returns -(insertion point) - 1 when the key is missing; -3 becomes
            // index 2.
            index = -index-1;
        }
        elements.add(index, element);
        return elements;
    }

    /**
     * Sorts the list in place by comparator, logging any failure
     * @param comparator Comparator to sort with
     * @param elements Input list. Sorted in place
     * @param <E> Type value associated with each element
     * @return List sorted correctly or unmodified and empty if null
     */
    private static <E> List<E> sort(Comparator<E> comparator, List<E> elements) {
        final List<E> output = nullToEmpty(elements);
        try {
            Collections.sort(output, comparator);
        } catch (Exception ex) {
            // A failed sort is only logged, and the list may be left partly reordered.
            Log2.e(CollectionUtils.class, "Failed to sort %s for %s", output, ex);
        }
        return output;
    }

    /**
     * Sum for Integer arrays
     */
    private static int sum(Integer[] ints) {
        int accumulator = 0;
        // Unboxing a null element throws, and the sum can overflow silently.
        for (int i : ints) {
            accumulator += i;
        }
        return accumulator;
    }

    /**
     * Sum for Long arrays
     */
    private static long sum(Long[] vals) {
        long accumulator = 0;
        for (long val : vals) {
            accumulator += val;
        }
        return accumulator;
    }

    /**
     * Simple sum function
     * @return sum
     */
    private static int sum(List<Integer> list) {
        int accumulator = 0;
        // A null list or element throws; int overflow wraps without notice.
        for (int val : list) {
            accumulator += val;
        }
        return accumulator;
    }

    private static long sum2(List<Long> list) {
        long accumulator = 0;
        for (long val : list) {
            accumulator += val;
        }
        return accumulator;
    }

    /**
     * @return 1 if true
     */
    private static int toInt(boolean condition) {
        return condition ? 1 : 0;
    }

    /**
     * Converts Integer to primitive or 0 if not present
     * @return int &mdash; or &mdash; 0
     */
    private static int toIntOrZero(Integer count) {
        return count == null ? 0 : count;
    }

    /**
     * Returns a list containing the element count times
     */
    private static <E> List<E> repeat(int count, E element) {
        final List<E> output = new ArrayList<>();
        // A zero or negative count gives an empty list.
        while (count-- > 0) {
            output.add(element);
        }
        return output;
    }

    /**
     * Returns a list of count results of the callable, stopping at the first exception
     */
    private static <E> List<E> repeatCall(int count, Callable<E> callable) {
        final List<E> output = new ArrayList<>();
        while (count-- > 0) {
            try {
                E result = callable.call();
                output.add(result);
            } catch (Exception ex) {
                return output;
            }
        }
        return output;
    }



}
