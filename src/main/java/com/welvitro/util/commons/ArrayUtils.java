/*
 * Static array helpers that pass every call unchanged to Apache Commons Lang 2 ArrayUtils. Callers
 * in this codebase import this one class, while the copying, searching, boxing, growing and
 * shrinking of arrays all happens in the library. No method keeps state or adds checks, so every
 * result, exception and null rule is the library's own. Only reverse changes its argument, in
 * place; every other method either allocates a new array or returns one of the shared empty
 * constants. The generic overloads cast the library's Object[] result back to T[]. For array
 * inputs that cast holds at runtime, because the library builds the result from the input array's
 * own runtime class.
 */
package com.welvitro.util.commons;

import java.util.Map;

public class ArrayUtils {
   /**
    * Each constant is the same zero-length instance the library holds, not a copy. So when the
    * library returns an empty result, that result is identical by == to the field here; for
    * example, toObject(new int[0]) returns EMPTY_INTEGER_OBJECT_ARRAY. A zero-length array has no
    * slots to write, so sharing one instance across all callers cannot carry data between them.
    */
   public static final Object[] EMPTY_OBJECT_ARRAY = org.apache.commons.lang.ArrayUtils.EMPTY_OBJECT_ARRAY;
   public static final Class[] EMPTY_CLASS_ARRAY = org.apache.commons.lang.ArrayUtils.EMPTY_CLASS_ARRAY;
   public static final String[] EMPTY_STRING_ARRAY = org.apache.commons.lang.ArrayUtils.EMPTY_STRING_ARRAY;
   public static final long[] EMPTY_LONG_ARRAY = org.apache.commons.lang.ArrayUtils.EMPTY_LONG_ARRAY;
   public static final Long[] EMPTY_LONG_OBJECT_ARRAY = org.apache.commons.lang.ArrayUtils.EMPTY_LONG_OBJECT_ARRAY;
   public static final int[] EMPTY_INT_ARRAY = org.apache.commons.lang.ArrayUtils.EMPTY_INT_ARRAY;
   public static final Integer[] EMPTY_INTEGER_OBJECT_ARRAY = org.apache.commons.lang.ArrayUtils.EMPTY_INTEGER_OBJECT_ARRAY;
   public static final short[] EMPTY_SHORT_ARRAY = org.apache.commons.lang.ArrayUtils.EMPTY_SHORT_ARRAY;
   public static final Short[] EMPTY_SHORT_OBJECT_ARRAY = org.apache.commons.lang.ArrayUtils.EMPTY_SHORT_OBJECT_ARRAY;
   public static final byte[] EMPTY_BYTE_ARRAY = org.apache.commons.lang.ArrayUtils.EMPTY_BYTE_ARRAY;
   public static final Byte[] EMPTY_BYTE_OBJECT_ARRAY = org.apache.commons.lang.ArrayUtils.EMPTY_BYTE_OBJECT_ARRAY;
   public static final double[] EMPTY_DOUBLE_ARRAY = org.apache.commons.lang.ArrayUtils.EMPTY_DOUBLE_ARRAY;
   public static final Double[] EMPTY_DOUBLE_OBJECT_ARRAY = org.apache.commons.lang.ArrayUtils.EMPTY_DOUBLE_OBJECT_ARRAY;
   public static final float[] EMPTY_FLOAT_ARRAY = org.apache.commons.lang.ArrayUtils.EMPTY_FLOAT_ARRAY;
   public static final Float[] EMPTY_FLOAT_OBJECT_ARRAY = org.apache.commons.lang.ArrayUtils.EMPTY_FLOAT_OBJECT_ARRAY;
   public static final boolean[] EMPTY_BOOLEAN_ARRAY = org.apache.commons.lang.ArrayUtils.EMPTY_BOOLEAN_ARRAY;
   public static final Boolean[] EMPTY_BOOLEAN_OBJECT_ARRAY = org.apache.commons.lang.ArrayUtils.EMPTY_BOOLEAN_OBJECT_ARRAY;
   public static final char[] EMPTY_CHAR_ARRAY = org.apache.commons.lang.ArrayUtils.EMPTY_CHAR_ARRAY;
   public static final Character[] EMPTY_CHARACTER_OBJECT_ARRAY = org.apache.commons.lang.ArrayUtils.EMPTY_CHARACTER_OBJECT_ARRAY;
   /**
    * Sentinel that the indexOf and lastIndexOf methods return when nothing matches, including when
    * the array is null. It has the same value the library uses, so a delegated result can be
    * compared against it directly.
    */
   public static final int INDEX_NOT_FOUND = -1;

   /**
    * Public no-argument constructor. Every member is static, so an instance holds nothing.
    */
   public ArrayUtils() {
   }

   /**
    * Formats the array in brace style, recursing into nested arrays; an int[] holding 1, 2, 3
    * becomes {1,2,3}. A null argument yields {} rather than null.
    */
   public static String toString(Object array) {
      return org.apache.commons.lang.ArrayUtils.toString(array);
   }

   /**
    * Same formatting, except that a null array returns stringIfNull as given, so callers can print
    * their own placeholder instead of {}.
    */
   public static String toString(Object array, String stringIfNull) {
      return org.apache.commons.lang.ArrayUtils.toString(array, stringIfNull);
   }

   /**
    * Computes the hash from the contents, recursing into nested arrays, so two distinct array
    * objects with equal elements hash alike. This agrees with isEquals below.
    */
   public static int hashCode(Object array) {
      return org.apache.commons.lang.ArrayUtils.hashCode(array);
   }

   /**
    * Compares contents deeply, element by element, including nested arrays. Arrays of different
    * primitive types, such as an int[] and a long[] holding the same numbers, compare unequal.
    */
   public static boolean isEquals(Object array1, Object array2) {
      return org.apache.commons.lang.ArrayUtils.isEquals(array1, array2);
   }

   /**
    * Builds a map from pairs. Each element must be either a Map.Entry or an array of at least two
    * items; item 0 becomes the key and item 1 the value. For {{"a",1},{"b",2}} the result maps a
    * to 1 and b to 2. A later duplicate key overwrites the earlier one. A null array returns null,
    * and an element of any other type throws IllegalArgumentException.
    */
   public static Map toMap(Object[] array) {
      return org.apache.commons.lang.ArrayUtils.toMap(array);
   }

   /**
    * Makes a shallow copy: the new array has the input's runtime type, which is why the T[] cast
    * holds, but its elements are the same references as the original's. Null input returns null.
    */
   public static <T> T[] clone(T[] array) {
      return (T[]) org.apache.commons.lang.ArrayUtils.clone(array);
   }

   /**
    * The primitive clones copy the values themselves, so writes to the result never reach the
    * source. Each one returns null for null input.
    */
   public static long[] clone(long[] array) {
      return org.apache.commons.lang.ArrayUtils.clone(array);
   }

   public static int[] clone(int[] array) {
      return org.apache.commons.lang.ArrayUtils.clone(array);
   }

   public static short[] clone(short[] array) {
      return org.apache.commons.lang.ArrayUtils.clone(array);
   }

   public static char[] clone(char[] array) {
      return org.apache.commons.lang.ArrayUtils.clone(array);
   }

   public static byte[] clone(byte[] array) {
      return org.apache.commons.lang.ArrayUtils.clone(array);
   }

   public static double[] clone(double[] array) {
      return org.apache.commons.lang.ArrayUtils.clone(array);
   }

   public static float[] clone(float[] array) {
      return org.apache.commons.lang.ArrayUtils.clone(array);
   }

   public static boolean[] clone(boolean[] array) {
      return org.apache.commons.lang.ArrayUtils.clone(array);
   }

   /**
    * Copies elements from startIndexInclusive up to, but not including, endIndexExclusive.
    * Out-of-range bounds are clamped rather than rejected: on a length-4 array, (1, 3) copies
    * elements 1 and 2, and (-2, 10) is clamped to (0, 4) and copies everything. If the clamped end
    * is not past the start, the result is an empty array of the input's component type. Null input
    * returns null.
    */
   public static <T> T[] subarray(T[] array, int startIndexInclusive, int endIndexExclusive) {
      return (T[]) org.apache.commons.lang.ArrayUtils.subarray(array, startIndexInclusive, endIndexExclusive);
   }

   /**
    * The primitive forms clamp the same way. When the span is empty they return the matching
    * shared EMPTY_ constant above, not a fresh array.
    */
   public static int[] subarray(int[] array, int startIndexInclusive, int endIndexExclusive) {
      return org.apache.commons.lang.ArrayUtils.subarray(array, startIndexInclusive, endIndexExclusive);
   }

   public static short[] subarray(short[] array, int startIndexInclusive, int endIndexExclusive) {
      return org.apache.commons.lang.ArrayUtils.subarray(array, startIndexInclusive, endIndexExclusive);
   }

   public static char[] subarray(char[] array, int startIndexInclusive, int endIndexExclusive) {
      return org.apache.commons.lang.ArrayUtils.subarray(array, startIndexInclusive, endIndexExclusive);
   }

   public static byte[] subarray(byte[] array, int startIndexInclusive, int endIndexExclusive) {
      return org.apache.commons.lang.ArrayUtils.subarray(array, startIndexInclusive, endIndexExclusive);
   }

   public static double[] subarray(double[] array, int startIndexInclusive, int endIndexExclusive) {
      return org.apache.commons.lang.ArrayUtils.subarray(array, startIndexInclusive, endIndexExclusive);
   }

   public static float[] subarray(float[] array, int startIndexInclusive, int endIndexExclusive) {
      return org.apache.commons.lang.ArrayUtils.subarray(array, startIndexInclusive, endIndexExclusive);
   }

   public static boolean[] subarray(boolean[] array, int startIndexInclusive, int endIndexExclusive) {
      return org.apache.commons.lang.ArrayUtils.subarray(array, startIndexInclusive, endIndexExclusive);
   }

   /**
    * Compares lengths only, counting null as length 0. So null and an empty array count as the
    * same length, while null and a one-element array do not.
    */
   public static boolean isSameLength(Object[] array1, Object[] array2) {
      return org.apache.commons.lang.ArrayUtils.isSameLength(array1, array2);
   }

   public static boolean isSameLength(long[] array1, long[] array2) {
      return org.apache.commons.lang.ArrayUtils.isSameLength(array1, array2);
   }

   public static boolean isSameLength(int[] array1, int[] array2) {
      return org.apache.commons.lang.ArrayUtils.isSameLength(array1, array2);
   }

   public static boolean isSameLength(short[] array1, short[] array2) {
      return org.apache.commons.lang.ArrayUtils.isSameLength(array1, array2);
   }

   public static boolean isSameLength(char[] array1, char[] array2) {
      return org.apache.commons.lang.ArrayUtils.isSameLength(array1, array2);
   }

   public static boolean isSameLength(byte[] array1, byte[] array2) {
      return org.apache.commons.lang.ArrayUtils.isSameLength(array1, array2);
   }

   public static boolean isSameLength(double[] array1, double[] array2) {
      return org.apache.commons.lang.ArrayUtils.isSameLength(array1, array2);
   }

   public static boolean isSameLength(float[] array1, float[] array2) {
      return org.apache.commons.lang.ArrayUtils.isSameLength(array1, array2);
   }

   public static boolean isSameLength(boolean[] array1, boolean[] array2) {
      return org.apache.commons.lang.ArrayUtils.isSameLength(array1, array2);
   }

   /**
    * Returns the length of any array type via reflection. Null yields 0, and a non-array argument
    * throws IllegalArgumentException.
    */
   public static int getLength(Object array) {
      return org.apache.commons.lang.ArrayUtils.getLength(array);
   }

   /**
    * Compares the runtime class names of the two arrays. So String[] and Object[] count as
    * different types even though one can be assigned to the other. A null argument throws
    * IllegalArgumentException.
    */
   public static boolean isSameType(Object array1, Object array2) {
      return org.apache.commons.lang.ArrayUtils.isSameType(array1, array2);
   }

   /**
    * Reverses in place by swapping elements from both ends toward the middle; the caller's own
    * array changes and nothing is returned. A null array is ignored.
    */
   public static void reverse(Object[] array) {
      org.apache.commons.lang.ArrayUtils.reverse(array);
   }

   public static void reverse(long[] array) {
      org.apache.commons.lang.ArrayUtils.reverse(array);
   }

   public static void reverse(int[] array) {
      org.apache.commons.lang.ArrayUtils.reverse(array);
   }

   public static void reverse(short[] array) {
      org.apache.commons.lang.ArrayUtils.reverse(array);
   }

   public static void reverse(char[] array) {
      org.apache.commons.lang.ArrayUtils.reverse(array);
   }

   public static void reverse(byte[] array) {
      org.apache.commons.lang.ArrayUtils.reverse(array);
   }

   public static void reverse(double[] array) {
      org.apache.commons.lang.ArrayUtils.reverse(array);
   }

   public static void reverse(float[] array) {
      org.apache.commons.lang.ArrayUtils.reverse(array);
   }

   public static void reverse(boolean[] array) {
      org.apache.commons.lang.ArrayUtils.reverse(array);
   }

   /**
    * Scans forward from index 0 using equals and returns the first match, or INDEX_NOT_FOUND. A
    * null objectToFind matches the first null element, and a null array returns INDEX_NOT_FOUND.
    */
   public static int indexOf(Object[] array, Object objectToFind) {
      return org.apache.commons.lang.ArrayUtils.indexOf(array, objectToFind);
   }

   /**
    * A negative startIndex is treated as 0, and a startIndex at or past the end finds nothing. For
    * {a,b,a}, searching for a from index 1 returns 2.
    */
   public static int indexOf(Object[] array, Object objectToFind, int startIndex) {
      return org.apache.commons.lang.ArrayUtils.indexOf(array, objectToFind, startIndex);
   }

   /**
    * Scans backward from the last element, so searching {a,b,a} for a returns 2.
    */
   public static int lastIndexOf(Object[] array, Object objectToFind) {
      return org.apache.commons.lang.ArrayUtils.lastIndexOf(array, objectToFind);
   }

   /**
    * Scans backward from startIndex. A negative startIndex returns INDEX_NOT_FOUND at once, while
    * one at or beyond the length is lowered to the last index, so ({a,b,a}, a, 9) still returns 2.
    */
   public static int lastIndexOf(Object[] array, Object objectToFind, int startIndex) {
      return org.apache.commons.lang.ArrayUtils.lastIndexOf(array, objectToFind, startIndex);
   }

   /**
    * Returns true exactly when indexOf finds a match, so the same equals and null rules apply.
    */
   public static boolean contains(Object[] array, Object objectToFind) {
      return org.apache.commons.lang.ArrayUtils.contains(array, objectToFind);
   }

   /**
    * The primitive searches compare with == and follow the same start-index rules as the Object
    * forms above.
    */
   public static int indexOf(long[] array, long valueToFind) {
      return org.apache.commons.lang.ArrayUtils.indexOf(array, valueToFind);
   }

   public static int indexOf(long[] array, long valueToFind, int startIndex) {
      return org.apache.commons.lang.ArrayUtils.indexOf(array, valueToFind, startIndex);
   }

   public static int lastIndexOf(long[] array, long valueToFind) {
      return org.apache.commons.lang.ArrayUtils.lastIndexOf(array, valueToFind);
   }

   public static int lastIndexOf(long[] array, long valueToFind, int startIndex) {
      return org.apache.commons.lang.ArrayUtils.lastIndexOf(array, valueToFind, startIndex);
   }

   public static boolean contains(long[] array, long valueToFind) {
      return org.apache.commons.lang.ArrayUtils.contains(array, valueToFind);
   }

   public static int indexOf(int[] array, int valueToFind) {
      return org.apache.commons.lang.ArrayUtils.indexOf(array, valueToFind);
   }

   public static int indexOf(int[] array, int valueToFind, int startIndex) {
      return org.apache.commons.lang.ArrayUtils.indexOf(array, valueToFind, startIndex);
   }

   public static int lastIndexOf(int[] array, int valueToFind) {
      return org.apache.commons.lang.ArrayUtils.lastIndexOf(array, valueToFind);
   }

   public static int lastIndexOf(int[] array, int valueToFind, int startIndex) {
      return org.apache.commons.lang.ArrayUtils.lastIndexOf(array, valueToFind, startIndex);
   }

   public static boolean contains(int[] array, int valueToFind) {
      return org.apache.commons.lang.ArrayUtils.contains(array, valueToFind);
   }

   public static int indexOf(short[] array, short valueToFind) {
      return org.apache.commons.lang.ArrayUtils.indexOf(array, valueToFind);
   }

   public static int indexOf(short[] array, short valueToFind, int startIndex) {
      return org.apache.commons.lang.ArrayUtils.indexOf(array, valueToFind, startIndex);
   }

   public static int lastIndexOf(short[] array, short valueToFind) {
      return org.apache.commons.lang.ArrayUtils.lastIndexOf(array, valueToFind);
   }

   public static int lastIndexOf(short[] array, short valueToFind, int startIndex) {
      return org.apache.commons.lang.ArrayUtils.lastIndexOf(array, valueToFind, startIndex);
   }

   public static boolean contains(short[] array, short valueToFind) {
      return org.apache.commons.lang.ArrayUtils.contains(array, valueToFind);
   }

   public static int indexOf(char[] array, char valueToFind) {
      return org.apache.commons.lang.ArrayUtils.indexOf(array, valueToFind);
   }

   public static int indexOf(char[] array, char valueToFind, int startIndex) {
      return org.apache.commons.lang.ArrayUtils.indexOf(array, valueToFind, startIndex);
   }

   public static int lastIndexOf(char[] array, char valueToFind) {
      return org.apache.commons.lang.ArrayUtils.lastIndexOf(array, valueToFind);
   }

   public static int lastIndexOf(char[] array, char valueToFind, int startIndex) {
      return org.apache.commons.lang.ArrayUtils.lastIndexOf(array, valueToFind, startIndex);
   }

   public static boolean contains(char[] array, char valueToFind) {
      return org.apache.commons.lang.ArrayUtils.contains(array, valueToFind);
   }

   public static int indexOf(byte[] array, byte valueToFind) {
      return org.apache.commons.lang.ArrayUtils.indexOf(array, valueToFind);
   }

   public static int indexOf(byte[] array, byte valueToFind, int startIndex) {
      return org.apache.commons.lang.ArrayUtils.indexOf(array, valueToFind, startIndex);
   }

   public static int lastIndexOf(byte[] array, byte valueToFind) {
      return org.apache.commons.lang.ArrayUtils.lastIndexOf(array, valueToFind);
   }

   public static int lastIndexOf(byte[] array, byte valueToFind, int startIndex) {
      return org.apache.commons.lang.ArrayUtils.lastIndexOf(array, valueToFind, startIndex);
   }

   public static boolean contains(byte[] array, byte valueToFind) {
      return org.apache.commons.lang.ArrayUtils.contains(array, valueToFind);
   }

   /**
    * Doubles must match exactly; there is no tolerance. A value produced by arithmetic, such as
    * 0.1 + 0.2, will not find a stored 0.3.
    */
   public static int indexOf(double[] array, double valueToFind) {
      return org.apache.commons.lang.ArrayUtils.indexOf(array, valueToFind);
   }

   public static int indexOf(double[] array, double valueToFind, int startIndex) {
      return org.apache.commons.lang.ArrayUtils.indexOf(array, valueToFind, startIndex);
   }

   public static int lastIndexOf(double[] array, double valueToFind) {
      return org.apache.commons.lang.ArrayUtils.lastIndexOf(array, valueToFind);
   }

   public static int lastIndexOf(double[] array, double valueToFind, int startIndex) {
      return org.apache.commons.lang.ArrayUtils.lastIndexOf(array, valueToFind, startIndex);
   }

   public static boolean contains(double[] array, double valueToFind) {
      return org.apache.commons.lang.ArrayUtils.contains(array, valueToFind);
   }

   /**
    * Floats must also match exactly, and this class offers no overload with a tolerance.
    */
   public static int indexOf(float[] array, float valueToFind) {
      return org.apache.commons.lang.ArrayUtils.indexOf(array, valueToFind);
   }

   public static int indexOf(float[] array, float valueToFind, int startIndex) {
      return org.apache.commons.lang.ArrayUtils.indexOf(array, valueToFind, startIndex);
   }

   public static int lastIndexOf(float[] array, float valueToFind) {
      return org.apache.commons.lang.ArrayUtils.lastIndexOf(array, valueToFind);
   }

   public static int lastIndexOf(float[] array, float valueToFind, int startIndex) {
      return org.apache.commons.lang.ArrayUtils.lastIndexOf(array, valueToFind, startIndex);
   }

   public static boolean contains(float[] array, float valueToFind) {
      return org.apache.commons.lang.ArrayUtils.contains(array, valueToFind);
   }

   /**
    * A boolean[] can hold only two values, so this returns the position of the first true or of
    * the first false.
    */
   public static int indexOf(boolean[] array, boolean valueToFind) {
      return org.apache.commons.lang.ArrayUtils.indexOf(array, valueToFind);
   }

   public static int indexOf(boolean[] array, boolean valueToFind, int startIndex) {
      return org.apache.commons.lang.ArrayUtils.indexOf(array, valueToFind, startIndex);
   }

   public static int lastIndexOf(boolean[] array, boolean valueToFind) {
      return org.apache.commons.lang.ArrayUtils.lastIndexOf(array, valueToFind);
   }

   public static int lastIndexOf(boolean[] array, boolean valueToFind, int startIndex) {
      return org.apache.commons.lang.ArrayUtils.lastIndexOf(array, valueToFind, startIndex);
   }

   public static boolean contains(boolean[] array, boolean valueToFind) {
      return org.apache.commons.lang.ArrayUtils.contains(array, valueToFind);
   }

   /**
    * Unboxes each element in turn. Null input returns null, an empty array returns
    * EMPTY_CHAR_ARRAY, and any null element throws NullPointerException.
    */
   public static char[] toPrimitive(Character[] array) {
      return org.apache.commons.lang.ArrayUtils.toPrimitive(array);
   }

   /**
    * The two-argument forms put valueForNull in place of each null element instead of throwing.
    */
   public static char[] toPrimitive(Character[] array, char valueForNull) {
      return org.apache.commons.lang.ArrayUtils.toPrimitive(array, valueForNull);
   }

   /**
    * Boxes each value into a new wrapper array. Null input returns null, and empty input returns
    * the shared EMPTY_CHARACTER_OBJECT_ARRAY.
    */
   public static Character[] toObject(char[] array) {
      return org.apache.commons.lang.ArrayUtils.toObject(array);
   }

   public static long[] toPrimitive(Long[] array) {
      return org.apache.commons.lang.ArrayUtils.toPrimitive(array);
   }

   public static long[] toPrimitive(Long[] array, long valueForNull) {
      return org.apache.commons.lang.ArrayUtils.toPrimitive(array, valueForNull);
   }

   public static Long[] toObject(long[] array) {
      return org.apache.commons.lang.ArrayUtils.toObject(array);
   }

   public static int[] toPrimitive(Integer[] array) {
      return org.apache.commons.lang.ArrayUtils.toPrimitive(array);
   }

   /**
    * For {1, null, 3} with valueForNull 0, the result is {1, 0, 3}; the one-argument form above
    * would throw on the null element.
    */
   public static int[] toPrimitive(Integer[] array, int valueForNull) {
      return org.apache.commons.lang.ArrayUtils.toPrimitive(array, valueForNull);
   }

   public static Integer[] toObject(int[] array) {
      return org.apache.commons.lang.ArrayUtils.toObject(array);
   }

   public static short[] toPrimitive(Short[] array) {
      return org.apache.commons.lang.ArrayUtils.toPrimitive(array);
   }

   public static short[] toPrimitive(Short[] array, short valueForNull) {
      return org.apache.commons.lang.ArrayUtils.toPrimitive(array, valueForNull);
   }

   public static Short[] toObject(short[] array) {
      return org.apache.commons.lang.ArrayUtils.toObject(array);
   }

   public static byte[] toPrimitive(Byte[] array) {
      return org.apache.commons.lang.ArrayUtils.toPrimitive(array);
   }

   public static byte[] toPrimitive(Byte[] array, byte valueForNull) {
      return org.apache.commons.lang.ArrayUtils.toPrimitive(array, valueForNull);
   }

   public static Byte[] toObject(byte[] array) {
      return org.apache.commons.lang.ArrayUtils.toObject(array);
   }

   public static double[] toPrimitive(Double[] array) {
      return org.apache.commons.lang.ArrayUtils.toPrimitive(array);
   }

   public static double[] toPrimitive(Double[] array, double valueForNull) {
      return org.apache.commons.lang.ArrayUtils.toPrimitive(array, valueForNull);
   }

   public static Double[] toObject(double[] array) {
      return org.apache.commons.lang.ArrayUtils.toObject(array);
   }

   public static float[] toPrimitive(Float[] array) {
      return org.apache.commons.lang.ArrayUtils.toPrimitive(array);
   }

   public static float[] toPrimitive(Float[] array, float valueForNull) {
      return org.apache.commons.lang.ArrayUtils.toPrimitive(array, valueForNull);
   }

   public static Float[] toObject(float[] array) {
      return org.apache.commons.lang.ArrayUtils.toObject(array);
   }

   public static boolean[] toPrimitive(Boolean[] array) {
      return org.apache.commons.lang.ArrayUtils.toPrimitive(array);
   }

   public static boolean[] toPrimitive(Boolean[] array, boolean valueForNull) {
      return org.apache.commons.lang.ArrayUtils.toPrimitive(array, valueForNull);
   }

   public static Boolean[] toObject(boolean[] array) {
      return org.apache.commons.lang.ArrayUtils.toObject(array);
   }

   /**
    * Returns true for null as well as for zero length. A false result therefore guarantees a
    * non-null array with at least one element.
    */
   public static boolean isEmpty(Object[] array) {
      return org.apache.commons.lang.ArrayUtils.isEmpty(array);
   }

   public static boolean isEmpty(long[] array) {
      return org.apache.commons.lang.ArrayUtils.isEmpty(array);
   }

   public static boolean isEmpty(int[] array) {
      return org.apache.commons.lang.ArrayUtils.isEmpty(array);
   }

   public static boolean isEmpty(short[] array) {
      return org.apache.commons.lang.ArrayUtils.isEmpty(array);
   }

   public static boolean isEmpty(char[] array) {
      return org.apache.commons.lang.ArrayUtils.isEmpty(array);
   }

   public static boolean isEmpty(byte[] array) {
      return org.apache.commons.lang.ArrayUtils.isEmpty(array);
   }

   public static boolean isEmpty(double[] array) {
      return org.apache.commons.lang.ArrayUtils.isEmpty(array);
   }

   public static boolean isEmpty(float[] array) {
      return org.apache.commons.lang.ArrayUtils.isEmpty(array);
   }

   public static boolean isEmpty(boolean[] array) {
      return org.apache.commons.lang.ArrayUtils.isEmpty(array);
   }

   /**
    * Joins the two arrays into a new array whose component type comes from array1. If one argument
    * is null, the result is a clone of the other; if both are null, the result is null.
    */
   public static <T, A extends T> T[] addAll(T[] array1, A[] array2) {
      return (T[]) org.apache.commons.lang.ArrayUtils.addAll(array1, array2);
   }

   /**
    * Joins primitive arrays into a new array: {1,2} plus {3} gives {1,2,3}. If one side is null,
    * the result is a copy of the other.
    */
   public static boolean[] addAll(boolean[] array1, boolean[] array2) {
      return org.apache.commons.lang.ArrayUtils.addAll(array1, array2);
   }

   public static char[] addAll(char[] array1, char[] array2) {
      return org.apache.commons.lang.ArrayUtils.addAll(array1, array2);
   }

   public static byte[] addAll(byte[] array1, byte[] array2) {
      return org.apache.commons.lang.ArrayUtils.addAll(array1, array2);
   }

   public static short[] addAll(short[] array1, short[] array2) {
      return org.apache.commons.lang.ArrayUtils.addAll(array1, array2);
   }

   public static int[] addAll(int[] array1, int[] array2) {
      return org.apache.commons.lang.ArrayUtils.addAll(array1, array2);
   }

   public static long[] addAll(long[] array1, long[] array2) {
      return org.apache.commons.lang.ArrayUtils.addAll(array1, array2);
   }

   public static float[] addAll(float[] array1, float[] array2) {
      return org.apache.commons.lang.ArrayUtils.addAll(array1, array2);
   }

   public static double[] addAll(double[] array1, double[] array2) {
      return org.apache.commons.lang.ArrayUtils.addAll(array1, array2);
   }

   /**
    * Returns a new array one element longer, with element placed last; the input is unchanged, so
    * callers must keep the returned array. Each call copies the whole array, so appending n items
    * one at a time copies quadratically many elements. With a null array and a non-null element,
    * the result is a one-element array of the element's runtime class.
    */
   public static <T> T[] add(T[] array, T element) {
      return (T[]) org.apache.commons.lang.ArrayUtils.add(array, element);
   }

   /**
    * The primitive appends copy the old values and put element in the new last slot. A null array
    * yields a one-element array.
    */
   public static boolean[] add(boolean[] array, boolean element) {
      return org.apache.commons.lang.ArrayUtils.add(array, element);
   }

   public static byte[] add(byte[] array, byte element) {
      return org.apache.commons.lang.ArrayUtils.add(array, element);
   }

   public static char[] add(char[] array, char element) {
      return org.apache.commons.lang.ArrayUtils.add(array, element);
   }

   public static double[] add(double[] array, double element) {
      return org.apache.commons.lang.ArrayUtils.add(array, element);
   }

   public static float[] add(float[] array, float element) {
      return org.apache.commons.lang.ArrayUtils.add(array, element);
   }

   public static int[] add(int[] array, int element) {
      return org.apache.commons.lang.ArrayUtils.add(array, element);
   }

   public static long[] add(long[] array, long element) {
      return org.apache.commons.lang.ArrayUtils.add(array, element);
   }

   public static short[] add(short[] array, short element) {
      return org.apache.commons.lang.ArrayUtils.add(array, element);
   }

   /**
    * Inserts element at index and shifts the later elements right: add({a,b}, 1, x) gives {a,x,b}.
    * Valid indexes run from 0 to length inclusive, so index == length appends; any other index
    * throws IndexOutOfBoundsException. A null array accepts only index 0.
    */
   public static <T> T[] add(T[] array, int index, T element) {
      return (T[]) org.apache.commons.lang.ArrayUtils.add(array, index, element);
   }

   /**
    * The primitive inserts use the same index range and the same shifting as the Object form.
    */
   public static boolean[] add(boolean[] array, int index, boolean element) {
      return org.apache.commons.lang.ArrayUtils.add(array, index, element);
   }

   public static char[] add(char[] array, int index, char element) {
      return org.apache.commons.lang.ArrayUtils.add(array, index, element);
   }

   public static byte[] add(byte[] array, int index, byte element) {
      return org.apache.commons.lang.ArrayUtils.add(array, index, element);
   }

   public static short[] add(short[] array, int index, short element) {
      return org.apache.commons.lang.ArrayUtils.add(array, index, element);
   }

   public static int[] add(int[] array, int index, int element) {
      return org.apache.commons.lang.ArrayUtils.add(array, index, element);
   }

   public static long[] add(long[] array, int index, long element) {
      return org.apache.commons.lang.ArrayUtils.add(array, index, element);
   }

   public static float[] add(float[] array, int index, float element) {
      return org.apache.commons.lang.ArrayUtils.add(array, index, element);
   }

   public static double[] add(double[] array, int index, double element) {
      return org.apache.commons.lang.ArrayUtils.add(array, index, element);
   }

   /**
    * Returns a new array one element shorter, without the item at index; later items shift left,
    * so remove({a,b,c}, 1) gives {a,c}. The index must lie between 0 and length-1, otherwise
    * IndexOutOfBoundsException is thrown; that includes every index on a null or empty array.
    */
   public static <T> T[] remove(T[] array, int index) {
      return (T[]) org.apache.commons.lang.ArrayUtils.remove(array, index);
   }

   /**
    * Removes only the first element equal to element, found with indexOf: removeElement({a,b,a},
    * a) gives {b,a}. If nothing matches, a clone of the input comes back, so a non-null input
    * always yields a new array. A null array returns null.
    */
   public static <T> T[] removeElement(T[] array, T element) {
      return (T[]) org.apache.commons.lang.ArrayUtils.removeElement(array, element);
   }

   /**
    * The primitive remove uses the same index rule. The matching removeElement below removes the
    * first equal value, or returns a copy when nothing matches.
    */
   public static boolean[] remove(boolean[] array, int index) {
      return org.apache.commons.lang.ArrayUtils.remove(array, index);
   }

   public static boolean[] removeElement(boolean[] array, boolean element) {
      return org.apache.commons.lang.ArrayUtils.removeElement(array, element);
   }

   public static byte[] remove(byte[] array, int index) {
      return org.apache.commons.lang.ArrayUtils.remove(array, index);
   }

   public static byte[] removeElement(byte[] array, byte element) {
      return org.apache.commons.lang.ArrayUtils.removeElement(array, element);
   }

   public static char[] remove(char[] array, int index) {
      return org.apache.commons.lang.ArrayUtils.remove(array, index);
   }

   public static char[] removeElement(char[] array, char element) {
      return org.apache.commons.lang.ArrayUtils.removeElement(array, element);
   }

   public static double[] remove(double[] array, int index) {
      return org.apache.commons.lang.ArrayUtils.remove(array, index);
   }

   /**
    * Matching uses the exact double comparison from indexOf above, so 0.1 + 0.2 will not remove a
    * stored 0.3.
    */
   public static double[] removeElement(double[] array, double element) {
      return org.apache.commons.lang.ArrayUtils.removeElement(array, element);
   }

   public static float[] remove(float[] array, int index) {
      return org.apache.commons.lang.ArrayUtils.remove(array, index);
   }

   public static float[] removeElement(float[] array, float element) {
      return org.apache.commons.lang.ArrayUtils.removeElement(array, element);
   }

   public static int[] remove(int[] array, int index) {
      return org.apache.commons.lang.ArrayUtils.remove(array, index);
   }

   public static int[] removeElement(int[] array, int element) {
      return org.apache.commons.lang.ArrayUtils.removeElement(array, element);
   }

   public static long[] remove(long[] array, int index) {
      return org.apache.commons.lang.ArrayUtils.remove(array, index);
   }

   public static long[] removeElement(long[] array, long element) {
      return org.apache.commons.lang.ArrayUtils.removeElement(array, element);
   }

   public static short[] remove(short[] array, int index) {
      return org.apache.commons.lang.ArrayUtils.remove(array, index);
   }

   /**
    * A literal argument needs a cast, such as (short) 5, because an int argument does not select
    * this overload; the byte form works the same way.
    */
   public static short[] removeElement(short[] array, short element) {
      return org.apache.commons.lang.ArrayUtils.removeElement(array, element);
   }
}
