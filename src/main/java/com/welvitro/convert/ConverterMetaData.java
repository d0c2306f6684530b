/*
 * Reflects over a @Convertible class once, at construction, to collect what a converter needs: a
 * no-argument constructor, at most one @CallAfterConvert method and the @Convert fields, each
 * paired with a ConvertType tree describing its declared generic type. When the superclass is also
 * @Convertible, a parent instance is built first, recursively. As a result, field lists run from
 * the topmost convertible ancestor down, and an own callback hides an inherited one. Field names,
 * after as() overrides, must be unique across that whole chain, and every constructor, field and
 * callback found is made accessible so private members can be read, written and invoked.
 */
package com.welvitro.convert;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ConverterMetaData<T> {


    private Class<T> convertibleClass;
    private ConverterMetaData<? super T> parent = null;
    /**
     * First declared constructor with no parameters, of any visibility, or null when the class
     * declares none.
     */
    private Constructor<T> constructor = null;
    /**
     * Callback declared on this class itself; an inherited one is reached through parent instead.
     */
    private Method callAfterConvert = null;
    /**
     * Holds only the fields declared on this class; parent fields are added on each read by
     * pvtGetConvertFields.
     */
    private List<ConvertField> convertFields = new LinkedList<ConvertField>();

    public ConverterMetaData(Class<T> klass) {
        this.convertibleClass = klass;

        // get the meta data for the super class, if it exists
        Class<? super T> superClass = convertibleClass.getSuperclass();
        // The parent is built before the field checks below because uniqueness is checked over
        // inherited fields too.
        if (isConvertible(superClass)) {
            this.parent = new ConverterMetaData(superClass);
        }

        // find the constructor
        Constructor[] constructors = klass.getDeclaredConstructors();
        // Only declared constructors are scanned, so inherited ones are never picked; the loop
        // stops at the first zero-parameter one.
        for (Constructor c : constructors) {
            Class<?>[] paramTypes = c.getParameterTypes();
            if (paramTypes.length == 0) {
                constructor = c;
                break;
            }
        }
        Method[] methods = klass.getDeclaredMethods();
        for (Method method : methods) {
            CallAfterConvert annotation = method.getAnnotation(CallAfterConvert.class);
            if (annotation != null) {
                Class<?>[] paramTypes = method.getParameterTypes();
                // A callback with parameters, or a second annotated method in the same class,
                // fails construction rather than being skipped.
                if (paramTypes.length > 0) {
                    throw new RuntimeException("@CallAfterConvert method must take 0 arguments.");
                }
                if (this.callAfterConvert != null) {
                    throw new RuntimeException("Only one method may be marked with @CallAfterConvert");
                }
                this.callAfterConvert = method;
            }
        }
        Field[] fields = klass.getDeclaredFields();
        for (Field field : fields) {
            Convert annotation = field.getAnnotation(Convert.class);
            if (annotation != null) {
                // The ConvertType is resolved here, so a field of an unsupported generic type
                // fails construction.
                this.convertFields.add(new ConvertField(annotation, field));
            }
        }
        // Throws if two fields share a resolved name, for example a subclass field marked
        // @Convert(as = "id") alongside an inherited field named id.
        checkFieldNamesUnique();
        makeAccessible();
    }

    /**
     * Works over the full inherited view, so parent fields and an inherited callback are set
     * accessible again after the parent's own constructor already did so.
     */
    private void makeAccessible() {
        if (constructor != null) {
            constructor.setAccessible(true);
        }
        for (ConvertField convertField : pvtGetConvertFields()) {
            convertField.getField().setAccessible(true);
        }
        Method method = pvtGetCallAfterConvertMethod();
        if (method != null) {
            method.setAccessible(true);
        }
    }

    private void checkFieldNamesUnique() {
        List<ConvertField> fields = pvtGetConvertFields();
        Set<String> fieldNames = new HashSet<String>(fields.size());
        for (ConvertField field : fields) {
            String fieldName = field.getName();
            // Names are compared after as() resolution with parent fields first, so the message
            // names the second occurrence of the duplicate.
            if (fieldNames.contains(fieldName)) {
                throw new RuntimeException("Field name '" + fieldName + "' cannot be used more than once.");
            }
            fieldNames.add(fieldName);
        }
    }

    private boolean isConvertible(Class<?> klass) {
        // getSuperclass returns null for Object, interfaces and primitive types, which counts as
        // not convertible.
        if (klass == null) {
            return false;
        }
        Convertible convertible = klass.getAnnotation(Convertible.class);
        return convertible != null;
    }

    public Class<?> getConvertibleClass() {
        return convertibleClass;
    }

    public Constructor<T> getConstructor() {
        return constructor;
    }

    public List<ConvertField> getConvertFields() {
        return pvtGetConvertFields();
    }

    private List<ConvertField> pvtGetConvertFields() {
        // Builds a fresh list on every call, with parent fields (ancestors first, recursively)
        // before this class's, so callers may modify the result without affecting the metadata.
        List<ConvertField> fields = new ArrayList<ConvertField>();
        if (parent != null) {
            fields.addAll(parent.getConvertFields());
        }
        fields.addAll(this.convertFields);
        return fields;
    }

    public Method getCallAfterConvertMethod() {
        return pvtGetCallAfterConvertMethod();
    }

    private Method pvtGetCallAfterConvertMethod() {
        // A callback on this class wins over any ancestor's; otherwise the nearest ancestor's is
        // returned, or null if none declares one.
        if (this.callAfterConvert != null) {
            return this.callAfterConvert;
        }
        if (this.parent != null) {
            return parent.getCallAfterConvertMethod();
        }
        return null;
    }

    public static class ConvertField {
        protected ConvertField(Convert annotation, Field field) {
            this.annotation = annotation;
            this.field = field;
            this.cType = ConvertType.forField(field);
        }

        private Field field;
        private Convert annotation;
        private ConvertType cType;

        public Field getField() {
            return field;
        }

        public Convert getAnnotation() {
            return annotation;
        }

        // value could be @Convert(as="name") or fieldname
        public String getName() {
            String name = annotation.as();
            if (Convert.NOT_SPECIFIED.equals(name))
                name = field.getName();
            return name;
        }

        public ConvertType getConvertType() {
            return this.cType;
        }

        public boolean isOptional(int sourceVersion) {
            // A field is optional when flagged so or when it was introduced after the source
            // version: with the default since of 6001, a sourceVersion of 6000 makes it optional,
            // while 6001 or later makes it required unless flagged.
            return annotation.optional() || annotation.since() > sourceVersion;
        }

        public int getSince() {
            return annotation.since();
        }

        /**
         * Reflective access failures and type mismatches are rethrown unchecked, with the original
         * exception as the cause.
         */
        public void setValue(Object object, Object newFieldValue) {
            try {
                field.set(object, newFieldValue);
            } catch (IllegalArgumentException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Uses the same unchecked wrapping as setValue; the argument must be an instance of the
         * declaring class or a subclass of it.
         */
        public Object getValue(Object convertible) {
            try {
                return field.get(convertible);
            } catch (IllegalArgumentException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Tree description of a declared type: the erased class, whether it is an array, and child
     * types for generic arguments or the array element.
     */
    public static class ConvertType {
        private Class<?> rawType;
        private boolean isArray;
        private List<ConvertType> typeParams;

        public static ConvertType fromType(Type runtimeType) {
            // Dispatches on the reflective Type kind, and each branch recurses into nested types,
            // so a field such as List<?> or List<T> fails only when its argument is reached.
            if (runtimeType instanceof Class<?>) {
                return new ConvertType((Class<?>) runtimeType);
            } else if (runtimeType instanceof ParameterizedType) {
                return new ConvertType((ParameterizedType) runtimeType);
            } else if (runtimeType instanceof GenericArrayType) {
                return new ConvertType((GenericArrayType) runtimeType);
            } else if (runtimeType instanceof TypeVariable) {
                throw new RuntimeException("Type variables are not supported in Convertible objects.");
            } else if (runtimeType instanceof WildcardType) {
                throw new RuntimeException("Wildcard types are not supported in Convertible objects.");
            }
            throw new RuntimeException("Unsupported Type: " + runtimeType.getClass().getName());
        }

        public static ConvertType forField(Field field) {
            return ConvertType.fromType(field.getGenericType());
        }

        protected ConvertType(ParameterizedType pType) {
            this.isArray = false;
            // For Map<String, List<Integer>> the raw type is Map and the params are the
            // ConvertTypes for String and for List<Integer>, the latter holding Integer in turn.
            this.rawType = (Class<?>) pType.getRawType();
            saveTypeParams(pType.getActualTypeArguments());
        }

        private void saveTypeParams(Type[] params) {
            List<ConvertType> ctParams = new ArrayList<ConvertType>(params.length);
            for (Type t : params) {
                ctParams.add(ConvertType.fromType(t));
            }
            // The params are exposed read-only through getParams.
            this.typeParams = Collections.unmodifiableList(ctParams);
        }

        public ConvertType(GenericArrayType runtimeType) {
            this.isArray = true;
            ConvertType elementType = ConvertType.fromType(runtimeType.getGenericComponentType());
            // this should store the class of an array of the type returned by the resolved generic
            // component type...
            this.rawType = Array.newInstance(elementType.rawType, 0).getClass();
            // The single param is the element type; for List<String>[] the element has raw type
            // List with param String, and rawType becomes the List array class.
            this.typeParams = Collections.unmodifiableList(Collections.singletonList(elementType));
        }

        public ConvertType(Class<?> runtimeType) {
            this.isArray = runtimeType.isArray();
            this.rawType = runtimeType;
            // Plain arrays such as int[] keep their component type as the one param, matching what
            // the GenericArrayType constructor stores.
            if (isArray) {
                this.typeParams = Collections.singletonList(ConvertType.fromType(runtimeType.getComponentType()));
            } else {
                this.typeParams = Collections.emptyList();
            }
        }

        public boolean isArray() {
            return this.isArray;
        }

        public boolean isA(Class<?> klass) {
            if (this.isArray()) {
                // For arrays only component types are compared: a String[] field isA
                // Object[].class because Object is assignable from String, but isA returns false
                // for any non-array class such as Object.class.
                return klass.isArray() && klass.getComponentType().isAssignableFrom(this.rawType.getComponentType());
            }
            return klass.isAssignableFrom(this.rawType);
        }

        public Class<?> getRawType() {
            return this.rawType;
        }

        public List<ConvertType> getParams() {
            return this.typeParams;
        }

    }
}
