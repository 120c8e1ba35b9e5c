/* Stand-in for the Firefly Thrift library (not served): Thrift.b.a(type) gives the adapter that writes and reads a struct
   by its @Field ids with the served libthrift, for strings, boxed numbers and booleans, nested structs, lists and maps. */
package com.meituan.firefly;

import com.meituan.firefly.annotations.Field;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Thrift {
    public static final Thrift b = new Thrift();

    private final Map<Type, TypeAdapter<?>> adapters = new ConcurrentHashMap<>();

    private Thrift() {
    }

    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> a(Type type) {
        TypeAdapter<?> adapter = adapters.get(type);
        if (adapter == null) {
            adapter = create(type);
            adapters.put(type, adapter);
        }
        return (TypeAdapter<T>) adapter;
    }

    private TypeAdapter<?> create(Type type) {
        Class<?> raw = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
        if (raw == String.class) {
            return new Scalar(TType.STRING) {
                @Override
                void write(Object v, TProtocol p) throws TException {
                    p.writeString((String) v);
                }

                @Override
                Object read(TProtocol p) throws TException {
                    return p.readString();
                }
            };
        } else if (raw == Integer.class || raw == int.class) {
            return new Scalar(TType.I32) {
                @Override
                void write(Object v, TProtocol p) throws TException {
                    p.writeI32((Integer) v);
                }

                @Override
                Object read(TProtocol p) throws TException {
                    return p.readI32();
                }
            };
        } else if (raw == Long.class || raw == long.class) {
            return new Scalar(TType.I64) {
                @Override
                void write(Object v, TProtocol p) throws TException {
                    p.writeI64((Long) v);
                }

                @Override
                Object read(TProtocol p) throws TException {
                    return p.readI64();
                }
            };
        } else if (raw == Double.class || raw == double.class) {
            return new Scalar(TType.DOUBLE) {
                @Override
                void write(Object v, TProtocol p) throws TException {
                    p.writeDouble((Double) v);
                }

                @Override
                Object read(TProtocol p) throws TException {
                    return p.readDouble();
                }
            };
        } else if (raw == Boolean.class || raw == boolean.class) {
            return new Scalar(TType.BOOL) {
                @Override
                void write(Object v, TProtocol p) throws TException {
                    p.writeBool((Boolean) v);
                }

                @Override
                Object read(TProtocol p) throws TException {
                    return p.readBool();
                }
            };
        } else if (List.class.isAssignableFrom(raw)) {
            return new ListAdapter(((ParameterizedType) type).getActualTypeArguments()[0]);
        } else if (Map.class.isAssignableFrom(raw)) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            return new MapAdapter(args[0], args[1]);
        }
        return new StructAdapter(raw);
    }

    /** The Thrift wire type of a value of this Java type. */
    byte typeOf(Type type) {
        return ((Typed) a(type)).ttype();
    }

    private interface Typed {
        byte ttype();
    }

    private abstract static class Scalar implements TypeAdapter<Object>, Typed {
        private final byte ttype;

        Scalar(byte ttype) {
            this.ttype = ttype;
        }

        abstract void write(Object v, TProtocol p) throws TException;

        abstract Object read(TProtocol p) throws TException;

        @Override
        public byte ttype() {
            return ttype;
        }

        @Override
        public void a(Object value, TProtocol protocol) throws TException {
            write(value, protocol);
        }

        @Override
        public Object a(TProtocol protocol) throws TException {
            return read(protocol);
        }
    }

    private final class ListAdapter implements TypeAdapter<List<Object>>, Typed {
        private final Type element;

        ListAdapter(Type element) {
            this.element = element;
        }

        @Override
        public byte ttype() {
            return TType.LIST;
        }

        @Override
        public void a(List<Object> value, TProtocol protocol) throws TException {
            TypeAdapter<Object> adapter = Thrift.this.a(element);
            protocol.writeListBegin(new TList(typeOf(element), value.size()));
            for (Object item : value) {
                adapter.a(item, protocol);
            }
            protocol.writeListEnd();
        }

        @Override
        public List<Object> a(TProtocol protocol) throws TException {
            TypeAdapter<Object> adapter = Thrift.this.a(element);
            TList list = protocol.readListBegin();
            List<Object> result = new ArrayList<>(list.size);
            for (int i = 0; i < list.size; i++) {
                result.add(adapter.a(protocol));
            }
            protocol.readListEnd();
            return result;
        }
    }

    private final class MapAdapter implements TypeAdapter<Map<Object, Object>>, Typed {
        private final Type key;
        private final Type value;

        MapAdapter(Type key, Type value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public byte ttype() {
            return TType.MAP;
        }

        @Override
        public void a(Map<Object, Object> map, TProtocol protocol) throws TException {
            TypeAdapter<Object> keys = Thrift.this.a(key);
            TypeAdapter<Object> values = Thrift.this.a(value);
            protocol.writeMapBegin(new TMap(typeOf(key), typeOf(value), map.size()));
            for (Map.Entry<Object, Object> entry : map.entrySet()) {
                keys.a(entry.getKey(), protocol);
                values.a(entry.getValue(), protocol);
            }
            protocol.writeMapEnd();
        }

        @Override
        public Map<Object, Object> a(TProtocol protocol) throws TException {
            TypeAdapter<Object> keys = Thrift.this.a(key);
            TypeAdapter<Object> values = Thrift.this.a(value);
            TMap map = protocol.readMapBegin();
            Map<Object, Object> result = new HashMap<>();
            for (int i = 0; i < map.size; i++) {
                result.put(keys.a(protocol), values.a(protocol));
            }
            protocol.readMapEnd();
            return result;
        }
    }

    /** A struct: each @Field member by its id; null members are left out, unknown ids skipped. */
    private final class StructAdapter implements TypeAdapter<Object>, Typed {
        private final Class<?> clazz;
        private final Map<Short, java.lang.reflect.Field> fields = new HashMap<>();

        StructAdapter(Class<?> clazz) {
            this.clazz = clazz;
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    Field annotation = f.getAnnotation(Field.class);
                    if (annotation != null && !Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        fields.put((short) annotation.b(), f);
                    }
                }
            }
        }

        @Override
        public byte ttype() {
            return TType.STRUCT;
        }

        @Override
        public void a(Object struct, TProtocol protocol) throws TException {
            protocol.writeStructBegin(new TStruct(clazz.getSimpleName()));
            try {
                for (Map.Entry<Short, java.lang.reflect.Field> entry : fields.entrySet()) {
                    java.lang.reflect.Field f = entry.getValue();
                    Object value = f.get(struct);
                    if (value == null) {
                        if (f.getAnnotation(Field.class).a()) {
                            throw new TException("Required field " + f.getName() + " is null");
                        }
                        continue;
                    }
                    Type type = f.getGenericType();
                    protocol.writeFieldBegin(new TField(f.getName(), typeOf(type), entry.getKey()));
                    Thrift.this.<Object>a(type).a(value, protocol);
                    protocol.writeFieldEnd();
                }
            } catch (IllegalAccessException e) {
                throw new TException(e);
            }
            protocol.writeFieldStop();
            protocol.writeStructEnd();
        }

        @Override
        public Object a(TProtocol protocol) throws TException {
            Object struct;
            try {
                java.lang.reflect.Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                struct = constructor.newInstance();
                protocol.readStructBegin();
                while (true) {
                    TField field = protocol.readFieldBegin();
                    if (field.type == TType.STOP) {
                        break;
                    }
                    java.lang.reflect.Field f = fields.get(field.id);
                    if (f == null || typeOf(f.getGenericType()) != field.type) {
                        TProtocolUtil.skip(protocol, field.type);
                    } else {
                        f.set(struct, Thrift.this.a(f.getGenericType()).a(protocol));
                    }
                    protocol.readFieldEnd();
                }
                protocol.readStructEnd();
            } catch (ReflectiveOperationException e) {
                throw new TException(e);
            }
            return struct;
        }
    }
}
