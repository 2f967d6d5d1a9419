package org.eclipse.embedcdt.debug.gdbjtag.core.live;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.cdt.utils.debug.DebugArrayType;
import org.eclipse.cdt.utils.debug.DebugBaseType;
import org.eclipse.cdt.utils.debug.DebugDerivedType;
import org.eclipse.cdt.utils.debug.DebugEnumType;
import org.eclipse.cdt.utils.debug.DebugField;
import org.eclipse.cdt.utils.debug.DebugStructType;
import org.eclipse.cdt.utils.debug.DebugType;
import org.eclipse.cdt.utils.elf.Elf;

/**
 * DWARF-based type index built from an ELF file.
 *
 * <p>Provides lookup APIs for:</p>
 * <ul>
 *   <li>Struct types and their members (with byte offsets)</li>
 *   <li>Enum types</li>
 *   <li>Primitive types</li>
 *   <li>Global variables (name → address, type)</li>
 *   <li>Subprograms</li>
 * </ul>
 *
 * <pre>
 * LiveTypeIndex idx = LiveTypeIndex.fromElf("/path/to/firmware.elf");
 * DebugStructType s = idx.getStructType("GPIO_TypeDef");
 * DebugEnumType e = idx.getEnumType("DeviceType");
 * </pre>
 */
public class LiveTypeIndex {

    // Type name → struct/class type
    private Map<String, DebugStructType> structByName = new ConcurrentHashMap<>();

    // Type name → enum type
    private Map<String, DebugEnumType> enumByName = new ConcurrentHashMap<>();

    // Type name → any DebugType (struct, enum, primitive, derived)
    private Map<String, DebugType> typeByName = new ConcurrentHashMap<>();

    // Type name → byte size
    private Map<String, Integer> typeSize = new ConcurrentHashMap<>();

    // Global variable name → absolute address
    private Map<String, Long> variableAddresses = new ConcurrentHashMap<>();

    // Variable name → size in bytes (from ELF symbol table)
    private Map<String, Long> variableSizes = new ConcurrentHashMap<>();

    // Variable name → struct type (for variables of struct type)
    private Map<String, DebugStructType> variableStruct = new ConcurrentHashMap<>();

    // Variable name → array type (for variables of array type, e.g. Settings_t[3])
    private Map<String, DebugArrayType> variableArray = new ConcurrentHashMap<>();

    // Variable name → DebugType for ALL global variables (struct, enum, pointer, primitive)
    private Map<String, DebugType> variableTypes = new ConcurrentHashMap<>();

    // Variable name → human-readable display name
    private Map<String, String> variableDisplayNames = new ConcurrentHashMap<>();

    // All parsed DIEs: DIE offset → type (for type reference resolution)
    private Map<Long, DebugType> typeCache = new ConcurrentHashMap<>();

    // Subprogram definitions with parameter info
    private Map<Long, LiveDwarfTypeBuilder.SubprogramInfo> subprograms = new ConcurrentHashMap<>();

    // Type kind per name: "struct", "class", "union"
    private Map<String, String> typeKind = new ConcurrentHashMap<>();

    // Full name → preferred shorter name (stdint names win over other aliases)
    private Map<String, String> preferredName = new ConcurrentHashMap<>();

    // Globals known to DWARF that have no location
    private final java.util.Set<String> noLocationGlobal =
            java.util.concurrent.ConcurrentHashMap.newKeySet();

    // Function name → ELF symbol address and size
    private final Map<String, Long> functionAddresses = new ConcurrentHashMap<>();
    private final Map<String, Long> functionSizes = new ConcurrentHashMap<>();

    // --- Builder ---

    public static LiveTypeIndex fromElf(String elfPath) throws Exception {
        LiveSectionMemoryRange.load(elfPath);

        // The Elf is closed once the index is built. The index keeps only copied data.
        try (org.eclipse.cdt.utils.elf.Elf elf = new org.eclipse.cdt.utils.elf.Elf(elfPath)) {
            return fromElf(elf);
        }
    }

    public static LiveTypeIndex fromElf(org.eclipse.cdt.utils.elf.Elf elf) throws Exception {
        try (LiveDwarfParser parser = new LiveDwarfParser(elf)) {
            LiveDwarfTypeBuilder builder = new LiveDwarfTypeBuilder();
            parser.parse(builder);
            // References must be resolved before the constructor copies the type cache, or
            // variable and field types would stay unlinked.
            builder.resolveReferences();

            LiveTypeIndex index = new LiveTypeIndex(builder);

            // Also read ELF symbol table for variable and function addresses
            index.readSymbolAddresses(elf);

            return index;
        }
    }

    private LiveTypeIndex(LiveDwarfTypeBuilder builder) {
        // Store all data from builder
        subprograms.putAll(builder.getSubprograms());
        variableDisplayNames.putAll(builder.getVariableDisplayNames());
        // Copy type cache (for type resolution from callers)
        typeCache.putAll(builder.getTypeCache());
        // When two DIEs share a name, the last one in iteration order wins for every name-keyed
        // map.
        for (Map.Entry<Long, DebugType> e : builder.getTypeCache().entrySet()) {
            long offset = e.getKey();
            DebugType type = e.getValue();
            String name = builder.getTypeName(offset);
            // Fall back to the struct's own name when the builder has none
            if (name == null && type instanceof DebugStructType) {
                String anon = ((DebugStructType) type).getName();
                if (anon != null && !anon.isEmpty()) name = anon;
            }
            // Types with neither a builder name nor a struct name cannot be looked up by name.
            // They stay reachable only through getTypeByRef.
            if (name == null) continue;
            typeByName.put(name, type);
            if (type instanceof DebugStructType) {
                DebugStructType st = (DebugStructType) type;
                structByName.put(name, st);
                // Structs with size 0 get no size entry, so getTypeSize reports 0 for them.
                if (st.getSize() > 0) typeSize.put(name, st.getSize());
            } else if (type instanceof DebugEnumType) {
                DebugEnumType et = (DebugEnumType) type;
                enumByName.put(name, et);
                int es = et.getByteSize();
                if (es > 0) typeSize.put(name, es);
            } else if (type instanceof DebugBaseType) {
                DebugBaseType bt = (DebugBaseType) type;
                typeSize.put(name, bt.sizeof());
            } else if (type instanceof DebugArrayType) {
                DebugArrayType at = (DebugArrayType) type;
                DebugType ct = at.getComponentType();
                if (ct != null) {
                    int elemSize = getEffectiveSize(ct);
                    if (elemSize > 0) {
                        // getSize() on the array is taken as the element count. For example,
                        // Settings_t[3] with a 12-byte element gives 36. Arrays with unknown
                        // element size get no entry.
                        typeSize.put(name, elemSize * at.getSize());
                    }
                }
            }
        }

        variableAddresses.putAll(builder.getVariableAddresses());
        noLocationGlobal.addAll(builder.getNoLocationGlobal());
        for (Map.Entry<String, Long> e : builder.getVariableTypeRefs().entrySet()) {
            // A variable whose type reference does not resolve gets no type entry but can still
            // have an address.
            DebugType t = builder.getTypeCache().get(e.getValue());
            if (t != null) {
                variableTypes.put(e.getKey(), t);
                if (t instanceof DebugStructType) {
                    variableStruct.put(e.getKey(), (DebugStructType) t);
                } else if (t instanceof DebugArrayType) {
                    variableArray.put(e.getKey(), (DebugArrayType) t);
                }
            }
        }

        // Populate typeKind from DIE tags
        for (Map.Entry<String, Long> e : builder.getNameToOffset().entrySet()) {
            // Names without a recorded tag get no entry and fall back to "struct" in getTypeKind.
            Integer tag = builder.getDieTags().get(e.getValue());
            if (tag != null) {
                typeKind.put(e.getKey(), tagToKind(tag));
            }
        }

        // Build preferred name mapping: full name → shorter known name
        for (Map.Entry<String, DebugType> e : typeByName.entrySet()) {
            String name = e.getKey();
            DebugType t = e.getValue();
            String full = t != null ? t.toString() : "";
            // Only a strictly shorter alias counts, so a type whose own name equals its toString()
            // never gets an entry.
            if (!full.isEmpty() && !name.equals(full) && name.length() < full.length()) {
                String existing = preferredName.get(full);
                boolean nameIsStd = name.matches("u?int\\d+_t");
                boolean existingIsStd = existing != null && existing.matches("u?int\\d+_t");
                // A stdint-style name such as uint32_t beats any other alias even when longer.
                // Among names of the same class the shorter one wins. Equal lengths keep whichever
                // entry came first in map iteration.
                if (existing == null || (nameIsStd && !existingIsStd) || (nameIsStd == existingIsStd && name.length() < existing.length())) {
                    preferredName.put(full, name);
                }
            }
        }
    }

    // --- Lookup APIs ---

    public DebugStructType getStructType(String name) {
        return structByName.get(name);
    }

    public DebugEnumType getEnumType(String name) {
        return enumByName.get(name);
    }

    public DebugType getType(String name) {
        return typeByName.get(name);
    }

    public int getTypeSize(String name) {
        Integer s = typeSize.get(name);
        // 0 means the size is unknown. It is never a real size here.
        return s != null ? s.intValue() : 0;
    }

    public DebugField[] getStructMembers(String name) {
        DebugStructType st = structByName.get(name);
        if (st != null) return st.getDebugFields();
        return null;
    }

    public int getMemberOffset(String structName, String memberName) {
        DebugStructType st = structByName.get(structName);
        // -1 marks a missing struct or member, since 0 is a valid offset.
        if (st == null) return -1;
        for (DebugField f : st.getDebugFields()) {
            if (f.getName() != null && f.getName().equals(memberName)) return fieldOffset(f);
        }
        return -1;
    }

    public DebugField findMember(String structName, String memberName) {
        DebugStructType st = structByName.get(structName);
        if (st == null) return null;
        for (DebugField f : st.getDebugFields()) {
            if (f.getName() != null && f.getName().equals(memberName)) return f;
        }
        return null;
    }

    /**
     * Like {@link #findMember} but walks inheritance baseclasses when the
     * derived type itself doesn't declare the field. Synthetic @inherit
     * DebugFields name each baseclass; we recursively search each.
     * Cycle-safe via visited-name set.
     */
    public DebugField findMemberDeep(String structName, String memberName) {
        DebugStructType st = structByName.get(structName);
        if (st == null) return null;
        return findMemberIn(st, memberName, new java.util.HashSet<>());
    }

    public DebugField findMemberDeep(DebugStructType st, String memberName) {
        return findMemberIn(st, memberName, new java.util.HashSet<>());
    }

    private DebugField findMemberIn(DebugStructType st, String memberName,
                                     java.util.Set<String> visited) {
        // Cycle guard by struct name.
        if (st == null || !visited.add(st.getName())) return null;
        // Direct member of this struct wins.
        for (DebugField f : st.getDebugFields()) {
            // Comparing from memberName tolerates fields with a null name.
            if (memberName.equals(f.getName())) return f;
        }
        // Walk baseclasses in declaration order.
        for (DebugField f : st.getDebugFields()) {
            String n = f.getName();
            // Only synthetic "@inherit:" fields name base classes. Other members are not descended
            // into.
            if (n == null || !n.startsWith("@inherit:")) continue;
            DebugType t = f.getDebugType();
            if (t instanceof DebugStructType) {
                DebugField r = findMemberIn((DebugStructType) t, memberName, visited);
                if (r != null) return r;
            }
        }
        return null;
    }

    public static int fieldOffset(DebugField f) { return f.getOffset(); }

    public static DebugType fieldType(DebugField f) { return f.getDebugType(); }

    public static String getFieldTypeName(DebugField f) {
        DebugType t = f.getDebugType();
        return t != null ? t.toString() : "?";
    }

    public static int fieldBitOffset(DebugField f) { return f.getBitOffset(); }

    public static int fieldBitSize(DebugField f) { return f.getBits(); }

    private int getEffectiveSize(DebugType type) {
        if (type instanceof DebugBaseType) return ((DebugBaseType) type).sizeof();
        if (type instanceof DebugStructType) return ((DebugStructType) type).getSize();
        if (type instanceof DebugArrayType)
            return getEffectiveSize(((DebugArrayType) type).getComponentType()) * ((DebugArrayType) type).getSize();
        // Other derived types always count as 4 bytes, so array sizes built from pointer elements
        // assume 4-byte pointers.
        if (type instanceof DebugDerivedType) return 4; // pointers/references
        if (type instanceof DebugEnumType) return ((DebugEnumType) type).getByteSize();
        return 0;
    }

    public boolean isEmpty() {
        return structByName.isEmpty() && typeByName.isEmpty();
    }

    public int getStructCount() {
        return structByName.size();
    }

    public int getTypeCount() {
        return typeByName.size();
    }

    // --- Variable lookups ---

    public long getVariableAddress(String name) {
        Long addr = variableAddresses.get(name);
        // 0 means "no address". isOptimized depends on this.
        return addr != null ? addr.longValue() : 0;
    }

    public long getVariableSize(String name) {
        Long size = variableSizes.get(name);
        return size != null ? size.longValue() : 0;
    }

    public DebugStructType getVariableStruct(String name) {
        return variableStruct.get(name);
    }

    public DebugArrayType getVariableArray(String name) {
        return variableArray.get(name);
    }

    /** Get DebugType for ANY global variable (struct, enum, pointer, primitive). */
    public DebugType getVariableType(String name) {
        return variableTypes.get(name);
    }

    /** Get all variable types. */
    public Map<String, DebugType> getVariableTypes() {
        // This returns the backing map itself, so changes made by callers alter the index.
        return variableTypes;
    }

    /**
     * All global variable names the index knows about: those with an
     * address and those that appear without a location.
     */
    public java.util.Set<String> getGlobalVariableNames() {
        java.util.Set<String> names = new java.util.HashSet<>();
        names.addAll(variableAddresses.keySet());
        names.addAll(noLocationGlobal);
        return names;
    }

    /**
     * True when the variable is known to DWARF without a location and no
     * address was found for it.
     */
    public boolean isOptimized(String name) {
        // A global with a location-less DIE still counts as present if the symbol table supplied a
        // nonzero address.
        return noLocationGlobal.contains(name) && getVariableAddress(name) == 0;
    }

    /**
     * True when the name is a known global variable, either with an address
     * or without a location.
     */
    public boolean isGlobalVariableName(String name) {
        return variableAddresses.containsKey(name) || noLocationGlobal.contains(name);
    }

    // --- Function address lookups ---

    public long getFunctionAddress(String name) {
        Long addr = functionAddresses.get(name);
        return addr != null ? addr.longValue() : 0;
    }

    public long getFunctionSize(String name) {
        Long size = functionSizes.get(name);
        return size != null ? size.longValue() : 0;
    }

    // --- Subprogram APIs ---

    /**
     * Get the human-readable display name for a variable, or null if none is known.
     */
    public String getVariableDisplayName(String name) {
        return variableDisplayNames.get(name);
    }

    public Map<Long, LiveDwarfTypeBuilder.SubprogramInfo> getSubprograms() {
        return subprograms;
    }

    /**
     * Get a type by its DIE offset reference.
     * Enables resolving formal_parameter type references to DebugType objects.
     */
    public DebugType getTypeByRef(long typeRef) {
        return typeCache.get(typeRef);
    }

    /**
     * Get all variable names in the index.
     */
    public java.util.Set<String> getAllVariableNames() {
        // Unlike getGlobalVariableNames, this leaves out location-less globals and adds struct- or
        // array-typed variables even without an address.
        java.util.Set<String> names = new java.util.HashSet<>();
        names.addAll(variableStruct.keySet());
        names.addAll(variableArray.keySet());
        names.addAll(variableAddresses.keySet());
        return names;
    }

    /**
     * Get the type kind for a type name: "struct", "class", or "union".
     */
    public String getTypeKind(String name) {
        // Unknown names default to "struct".
        return typeKind.getOrDefault(name, "struct");
    }

    /** Get the preferred (shorter) name for a full type name, or the full name itself. */
    public String getPreferredName(String fullName) {
        return preferredName.getOrDefault(fullName, fullName);
    }

    /**
     * Convert a DWARF tag to a display type kind.
     */
    private static String tagToKind(int tag) {
        if (tag == 0x02) return "class";  // DW_TAG_class_type
        if (tag == 0x17) return "union";  // DW_TAG_union_type
        return "struct";
    }

    // --- ELF symbol table address reading ---

    private void readSymbolAddresses(org.eclipse.cdt.utils.elf.Elf elf) {
        try {
            elf.loadSymbols();
            org.eclipse.cdt.utils.elf.Elf.Symbol[] symbols = elf.getSymbols();
            if (symbols == null) return;

            for (org.eclipse.cdt.utils.elf.Elf.Symbol sym : symbols) {
                // The symbol's toString() is used as its name. Empty names are skipped.
                String name = sym.toString();
                if (name == null || name.length() <= 0) continue;

                long addr = sym.st_value.getValue().longValue();
                int type = sym.st_type();

                // Symbols at address 0 never set an address, because 0 already means "unknown" to
                // the lookup methods.
                if (addr != 0) {
                    if (type == 1) { // STT_OBJECT
                        // Skip undefined (0) and common (0xfff2) section indexes
                        if (sym.st_shndx != 0 && sym.st_shndx != (short) -14) {
                            Long existing = variableAddresses.get(name);
                            // An address already taken from DWARF is kept. The symbol table only
                            // fills in names that are missing or were recorded as 0.
                            if (existing == null || existing.longValue() == 0) {
                                variableAddresses.put(name, addr);
                            }
                        }
                    } else if (type == 2) { // STT_FUNC
                        // A later symbol with the same name overwrites the earlier address.
                        functionAddresses.put(name, addr);
                        if (sym.st_size > 0) functionSizes.put(name, sym.st_size);
                    }
                }
                // Object sizes are recorded even when the address is 0 or the section index was
                // skipped above, so a size can exist without an address.
                if (sym.st_size > 0 && type == 1) {
                    variableSizes.put(name, sym.st_size);
                }
            }
        } catch (Exception e) {
            // Symbol table read failure is not fatal
        }
    }

    /**
     * Merge another LiveTypeIndex into this one.
     */
    public void merge(LiveTypeIndex other) {
        if (other == null) return;
        // Entries from other replace same-named entries here, including nonzero addresses.
        // typeCache is not merged, so getTypeByRef only resolves offsets from this index's own
        // file.
        structByName.putAll(other.structByName);
        enumByName.putAll(other.enumByName);
        typeByName.putAll(other.typeByName);
        typeSize.putAll(other.typeSize);
        variableAddresses.putAll(other.variableAddresses);
        variableSizes.putAll(other.variableSizes);
        variableStruct.putAll(other.variableStruct);
        variableArray.putAll(other.variableArray);
        variableTypes.putAll(other.variableTypes);
        variableDisplayNames.putAll(other.variableDisplayNames);
        subprograms.putAll(other.subprograms);
        typeKind.putAll(other.typeKind);
        preferredName.putAll(other.preferredName);
        noLocationGlobal.addAll(other.noLocationGlobal);
        functionAddresses.putAll(other.functionAddresses);
        functionSizes.putAll(other.functionSizes);
    }

}
