package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for ProtocolLib, which is not served here: a packet of a type, whose fields are read
 * and written by their type and index.
 */
public class PacketContainer {

    private final PacketType type;
    private final Map<Class<?>, List<Object>> fields = new HashMap<>();

    public PacketContainer(PacketType type) {
        this.type = type;
    }

    public PacketType getType() {
        return type;
    }

    public <T> StructureModifier<T> getSpecificModifier(Class<T> fieldType) {
        return new StructureModifier<>(fields.computeIfAbsent(fieldType, key -> new ArrayList<>()));
    }

    public StructureModifier<String> getStrings() {
        return getSpecificModifier(String.class);
    }

    public StructureModifier<Integer> getIntegers() {
        return getSpecificModifier(Integer.class);
    }

    public StructureModifier<String[]> getStringArrays() {
        return getSpecificModifier(String[].class);
    }
}
