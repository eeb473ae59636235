package com.comphenix.protocol.reflect;

import java.util.List;

/**
 * Stand-in for ProtocolLib, which is not served here: reads and writes a packet's fields of one
 * type by index; a field never written reads as null.
 */
public class StructureModifier<T> {

    private final List<Object> fields;

    public StructureModifier(List<Object> fields) {
        this.fields = fields;
    }

    @SuppressWarnings("unchecked")
    public T read(int index) {
        return index < fields.size() ? (T) fields.get(index) : null;
    }

    public StructureModifier<T> write(int index, T value) {
        while (fields.size() <= index) {
            fields.add(null);
        }
        fields.set(index, value);
        return this;
    }
}
