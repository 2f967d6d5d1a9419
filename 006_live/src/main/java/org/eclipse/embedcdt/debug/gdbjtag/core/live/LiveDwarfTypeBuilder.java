package org.eclipse.embedcdt.debug.gdbjtag.core.live;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.eclipse.cdt.utils.debug.DebugArrayType;
import org.eclipse.cdt.utils.debug.DebugBaseType;
import org.eclipse.cdt.utils.debug.DebugEnumField;
import org.eclipse.cdt.utils.debug.DebugEnumType;
import org.eclipse.cdt.utils.debug.DebugField;
import org.eclipse.cdt.utils.debug.DebugPointerType;
import org.eclipse.cdt.utils.debug.DebugStructType;
import org.eclipse.cdt.utils.debug.DebugType;
import org.eclipse.cdt.utils.debug.DebugUnknownType;
import org.eclipse.embedcdt.debug.gdbjtag.core.live.LiveDwarfParser.AttributeValue;

/**
 * Visitor that collects DWARF DIEs in document order through paired onDie/onDieEnd calls and turns
 * them into DebugType objects keyed by global DIE offset. The getters are only meaningful after
 * resolveReferences has run once all DIEs have been visited.
 */
public class LiveDwarfTypeBuilder implements LiveDwarfParser.DieVisitor {

	private final Map<Long, DebugType> typeCache;
	private final Map<Long, String> dieName;
	private final Map<String, Long> nameToOffset;
	private final List<StructBuilder> pendingStructs;

	private final Stack<EnumBuilder> enumStack;
	private final Stack<StructBuilder> structStack;
	private final Map<Long, TypeRefEntry> pendingTypeRefs;
	private final List<ArrayBuilder> pendingArrays;
	private final Map<String, Long> variableAddresses;
	private final Map<String, Long> variableTypeRefs;
	private final Map<String, String> variableDisplayNames;
	private final Map<Long, Integer> dieTags;
	private final Set<String> noLocationGlobal;
	// Names of variable DIEs keyed by global offset, so a defining DIE that
	// only carries DW_AT_specification can take the declaration's name.
	private final Map<Long, String> variableNames;
	private final Stack<Boolean> localScopeStack;
	private final Map<Long, SubprogramInfo> subprograms;
	private final Stack<SubprogramBuilder> subprogramStack;
	private final List<SubprogramBuilder> pendingFuncTypes;

	// All subprograms (incl. prototypes and out-of-line definitions) keyed by
	// their own DIE offset, plus all of them in document order. Used to
	// merge split DIEs (DW_AT_specification / DW_AT_abstract_origin) into one
	// routine.
	private final Map<Long, SubprogramBuilder> subprogramByOffset;
	private final List<SubprogramBuilder> allSubprograms;

	// Stack of enclosing namespace names (outermost first), used to build
	// the qualifier ("ns1::ns2::") of subprograms.
	private final Stack<String> namespaceStack;

	private static final int DW_TAG_NAMESPACE = 0x39;

	private static class BaseRef {
		long typeRef;
		int offset;
	}

	/**
	 * Synthetic key for "void". A pointer DIE without DW_AT_type points here, so it resolves to a
	 * pointer to void instead of an unknown type.
	 */
	private static final long VOID_TYPE_REF = -1L;

	public LiveDwarfTypeBuilder() {
		typeCache = new HashMap<>();
		dieName = new HashMap<>();
		nameToOffset = new HashMap<>();
		pendingStructs = new ArrayList<>();
		enumStack = new Stack<>();
		structStack = new Stack<>();
		pendingTypeRefs = new HashMap<>();
		pendingArrays = new ArrayList<>();
		variableAddresses = new HashMap<>();
		variableTypeRefs = new HashMap<>();
		variableDisplayNames = new HashMap<>();
		dieTags = new HashMap<>();
		noLocationGlobal = new HashSet<>();
		variableNames = new HashMap<>();
		localScopeStack = new Stack<>();
		subprograms = new HashMap<>();
		subprogramStack = new Stack<>();
		pendingFuncTypes = new ArrayList<>();
		subprogramByOffset = new HashMap<>();
		allSubprograms = new ArrayList<>();
		namespaceStack = new Stack<>();

		// Registered up front so that resolveTypeRef(VOID_TYPE_REF) always hits the cache.
		DebugBaseType voidType = new DebugBaseType("void", 0, false);
		voidType.setDisplayName("void");
		typeCache.put(VOID_TYPE_REF, voidType);
	}

	@Override
	public void onDie(int tag, long dieOffset, boolean hasChildren, List<AttributeValue> attrs, long cuGlobalBase) {
		// Every map in this class is keyed by global offset. CU-relative references are rebased
		// the same way, so equal local offsets from different CUs never collide.
		long globalOffset = cuGlobalBase + dieOffset;

		// Subprograms and lexical blocks mark a local scope. This push must stay paired with the
		// pop in onDieEnd, or later file-scope variables would be treated as locals.
		if (tag == 0x2E || tag == 0x0B) {
			localScopeStack.push(true);
		}

		// Pushed before the switch so that a subprogram declared inside this namespace already
		// sees it in currentQualifier().
		if (tag == DW_TAG_NAMESPACE) {
			// Named namespaces contribute their name to qualifiers; anonymous
			// ones are represented as "(anonymous namespace)".
			String nsName = null;
			for (AttributeValue av : attrs) {
				if (av.getAttributeName() == 0x03 && av.value instanceof String) {
					nsName = (String) av.value;
				}
			}
			namespaceStack.push(nsName != null ? nsName : "(anonymous namespace)");
		}

		switch (tag) {
		case 0x24: { // base_type
			String name = null;
			int byteSize = 0;
			int encoding = 0;
			for (AttributeValue av : attrs) {
				long attrName = av.getAttributeName();
				if (attrName == 0x03 && av.value instanceof String) {
					name = (String) av.value;
				} else if (attrName == 0x0B && av.value instanceof Number) {
					byteSize = ((Number) av.value).intValue();
				} else if (attrName == 0x3E && av.value instanceof Number) {
					encoding = ((Number) av.value).intValue();
				}
			}
			if (name != null) {
				// Spelling variants collapse to one name, e.g. "long unsigned int" becomes
				// "unsigned long", so nameToOffset lookups by the short name find the type.
				name = canonicalizeBaseTypeName(name);
				// Encodings 7 and 8 are DW_ATE_unsigned and DW_ATE_unsigned_char. Every other
				// encoding is treated as signed.
				boolean unsigned = (encoding == 7) || (encoding == 8);
				DebugBaseType bt = new DebugBaseType(name, byteSize, unsigned);
				bt.setEncoding(encoding);
				typeCache.put(globalOffset, bt);
				dieName.put(globalOffset, name);
				nameToOffset.put(name, globalOffset);
			}
			break;
		}

		case 0x0F: // pointer_type
		case 0x10: // reference_type
		case 0x42: // rvalue_reference_type
		case 0x26: // const_type
		case 0x35: // volatile_type
		case 0x37: // restrict_type
		case 0x47: { // atomic_type
			boolean hasTarget = false;
			for (AttributeValue av : attrs) {
				if (av.getAttributeName() == 0x49 && av.value instanceof Number) {
					hasTarget = true;
					pendingTypeRefs.put(globalOffset, new TypeRefEntry(tag, cuGlobalBase + ((Number) av.value).longValue()));
				}
			}
			// Only a pointer gets an implicit void target. A qualifier without DW_AT_type is not
			// recorded, and references to it resolve to an "@0x..." unknown type.
			if (!hasTarget && tag == 0x0F) {
				pendingTypeRefs.put(globalOffset, new TypeRefEntry(tag, VOID_TYPE_REF));
			}
			break;
		}

		case 0x16: { // typedef
			String name = null;
			long typeRef = 0;
			for (AttributeValue av : attrs) {
				long attrName = av.getAttributeName();
				if (attrName == 0x03 && av.value instanceof String) {
					name = (String) av.value;
				} else if (attrName == 0x49 && av.value instanceof Number) {
					typeRef = ((Number) av.value).longValue();
				}
			}
			// A typedef without a name or target is not recorded at all, so references to it
			// resolve to an unknown placeholder.
			if (name != null && typeRef != 0) {
				long globalTypeRef = cuGlobalBase + typeRef;
				dieName.put(globalOffset, name);
				nameToOffset.put(name, globalOffset);
				pendingTypeRefs.put(globalOffset, new TypeRefEntry(0x16, globalTypeRef));
			}
			break;
		}

		case 0x0D: { // member
			PendingMember pm = new PendingMember();
			// -1 marks "not a bit-field". Any value greater than 0 later switches on the
			// storage-unit split.
			pm.bitSize = -1;
			int unitBytes = 4, msbBitOffset = -1;
			for (AttributeValue av : attrs) {
				long attrName = av.getAttributeName();
				if (attrName == 0x03 && av.value instanceof String) {
					pm.name = (String) av.value;
				} else if (attrName == 0x49 && av.value instanceof Number) {
					pm.typeRef = cuGlobalBase + ((Number) av.value).longValue();
				} else if (attrName == 0x38) {
					if (av.value instanceof Number) {
						pm.offset = ((Number) av.value).intValue();
					} else if (av.value instanceof byte[]) {
						byte[] expr = (byte[]) av.value;
						// Only the DW_OP_plus_uconst form (0x23 followed by a ULEB128 offset) is
						// decoded. Any other expression leaves the offset at 0.
						if (expr.length >= 2 && expr[0] == 0x23) {
							pm.offset = (int) LiveDwarfParser.read_unsigned_leb128_from_array(expr, 1);
						}
					}
				} else if (attrName == 0x0D && av.value instanceof Number) {
					pm.bitSize = ((Number) av.value).intValue();
				} else if (attrName == 0x6B && av.value instanceof Number) {
					pm.bitOffset = ((Number) av.value).intValue();
				} else if (attrName == 0x0C && av.value instanceof Number) {
					msbBitOffset = ((Number) av.value).intValue();
				} else if (attrName == 0x0B && av.value instanceof Number) {
					unitBytes = ((Number) av.value).intValue();
				}
			}
			// DWARF 2-4 DW_AT_bit_offset counts from the top bit of the DW_AT_byte_size unit at
			// the member's byte offset; as a data bit offset on a little-endian target that is:
			if (msbBitOffset >= 0) {
				pm.bitOffset = pm.offset * 8 + unitBytes * 8 - msbBitOffset - pm.bitSize;
			}
			// Members are attached to the innermost open struct/class/union. A member seen while
			// no struct is open is dropped.
			if (!structStack.isEmpty()) {
				StructBuilder current = structStack.peek();
				current.members.add(pm);
			}
			break;
		}

		case 0x1C: { // inheritance
			long baseTypeRef = 0;
			int baseOffset = 0;
			for (AttributeValue av : attrs) {
				long attrName = av.getAttributeName();
				if (attrName == 0x49 && av.value instanceof Number) {
					baseTypeRef = cuGlobalBase + ((Number) av.value).longValue();
				} else if (attrName == 0x38 && av.value instanceof Number) {
					baseOffset = ((Number) av.value).intValue();
				}
			}
			if (baseTypeRef != 0 && !structStack.isEmpty()) {
				BaseRef br = new BaseRef();
				br.typeRef = baseTypeRef;
				br.offset = baseOffset;
				structStack.peek().baseTypeRefs.add(br);
			}
			break;
		}

		case 0x01: { // array_type
			ArrayBuilder ab = new ArrayBuilder();
			ab.dieOffset = globalOffset;
			for (AttributeValue av : attrs) {
				if (av.getAttributeName() == 0x49 && av.value instanceof Number) {
					ab.typeRef = cuGlobalBase + ((Number) av.value).longValue();
				}
			}
			pendingArrays.add(ab);
			break;
		}

		case 0x21: { // subrange_type
			// DW_AT_count gives the element count directly; DW_AT_upper_bound
			// is inclusive (count = upper+1). Record each dimension of the
			// most recent array in document order.
			if (!pendingArrays.isEmpty()) {
				for (AttributeValue av : attrs) {
					if ((av.getAttributeName() == 0x2F
							|| av.getAttributeName() == 0x37)
							&& av.value instanceof Number) {
						// Subranges are children of their array, so the last queued ArrayBuilder
						// is the array currently open.
						ArrayBuilder ab = pendingArrays.get(pendingArrays.size() - 1);
						long raw = ((Number) av.value).longValue();
						// DW_AT_upper_bound is inclusive. For example, upper 9 gives 10 elements,
						// while DW_AT_count 10 is taken as is.
						long count = av.getAttributeName() == 0x2F ? raw + 1 : raw;
						// Non-positive counts (e.g. upper bound -1 for an unsized array) add no
						// dimension.
						if (count > 0) {
							ab.subrangeCounts.add(count);
						}
					}
				}
			}
			break;
		}

		case 0x02: // class_type
		case 0x13: // structure_type
		case 0x17: { // union_type
			StructBuilder sb = new StructBuilder();
			sb.dieOffset = globalOffset;
			sb.isUnion = (tag == 0x17);
			sb.isClass = (tag == 0x02);
			dieTags.put(globalOffset, tag);
			for (AttributeValue av : attrs) {
				long attrName = av.getAttributeName();
				if (attrName == 0x03 && av.value instanceof String) {
					sb.name = (String) av.value;
				} else if (attrName == 0x0B && av.value instanceof Number) {
					sb.byteSize = ((Number) av.value).intValue();
				}
			}
			if (sb.name != null) {
				dieName.put(globalOffset, sb.name);
				nameToOffset.put(sb.name, globalOffset);
			}
			// Kept open until onDieEnd so that nested members, inheritance entries and member
			// functions attach to this builder.
			structStack.push(sb);
			break;
		}

		case 0x04: { // enumeration_type
			EnumBuilder eb = new EnumBuilder();
			eb.dieOffset = globalOffset;
			for (AttributeValue av : attrs) {
				long attrName = av.getAttributeName();
				if (attrName == 0x03 && av.value instanceof String) {
					eb.name = (String) av.value;
				} else if (attrName == 0x0B && av.value instanceof Number) {
					eb.byteSize = ((Number) av.value).intValue();
				} else if (attrName == 0x3E && av.value instanceof Number) {
					eb.encoding = ((Number) av.value).intValue();
				} else if (attrName == 0x6D) {
					// Only the presence of DW_AT_enum_class is checked, not its value.
					eb.scoped = true;
				}
			}
			if (eb.name != null) {
				dieName.put(globalOffset, eb.name);
				nameToOffset.put(eb.name, globalOffset);
			}
			enumStack.push(eb);
			break;
		}

		case 0x28: { // enumerator
			if (!enumStack.isEmpty()) {
				String name = null;
				int value = 0;
				for (AttributeValue av : attrs) {
					long attrName = av.getAttributeName();
					if (attrName == 0x03 && av.value instanceof String) {
						name = (String) av.value;
					} else if (attrName == 0x1C && av.value instanceof Number) {
						value = ((Number) av.value).intValue();
					}
				}
				if (name != null) {
					EnumBuilder current = enumStack.peek();
					current.fields.add(new org.eclipse.cdt.utils.debug.DebugEnumField(name, value));
				}
			}
			break;
		}

		case 0x2E: { // subprogram
			SubprogramBuilder sb = new SubprogramBuilder();
			for (AttributeValue av : attrs) {
				long attrName = av.getAttributeName();
				if (attrName == 0x03 && av.value instanceof String) {
					sb.name = (String) av.value;
				} else if (attrName == 0x11 && av.value instanceof Number) {
					sb.lowPc = ((Number) av.value).longValue();
				} else if (attrName == 0x12 && av.value instanceof Number) {
					// DW_AT_high_pc is an offset from DW_AT_low_pc unless its
					// form is DW_FORM_addr (absolute end address).
					sb.highPc = ((Number) av.value).longValue();
					// Form 0x01 is DW_FORM_addr. Every other form is treated as a length added to
					// low_pc.
					sb.highPcIsOffset = av.getForm() != 0x01;
				} else if (attrName == 0x49 && av.value instanceof Number) {
					sb.returnTypeRef = cuGlobalBase + ((Number) av.value).longValue();
				} else if (attrName == 0x47 && av.value instanceof Number) {
					// Unlike DW_AT_type, these may use ref_addr, so the form decides whether the
					// value is rebased.
					sb.specRef = refTarget(av, cuGlobalBase);
				} else if (attrName == 0x31 && av.value instanceof Number) {
					sb.abstractOriginRef = refTarget(av, cuGlobalBase);
				}
			}
			sb.dieOffset = globalOffset;
			// Captured now, while the enclosing namespaces and class are still on their stacks. An
			// out-of-line definition at namespace scope gets only the namespace part here and
			// finds the class through resolveQualifier.
			sb.qualifier = currentQualifier();
			subprogramByOffset.put(globalOffset, sb);
			allSubprograms.add(sb);
			// Shared with subroutine_type, so formal parameters always go to the innermost open
			// routine or function type.
			subprogramStack.push(sb);
			break;
		}

		case 0x05: { // formal_parameter
			if (!subprogramStack.isEmpty()) {
				for (AttributeValue av : attrs) {
					if (av.getAttributeName() == 0x49 && av.value instanceof Number) {
						SubprogramBuilder current = subprogramStack.peek();
						current.paramTypeRefs.add(cuGlobalBase + ((Number) av.value).longValue());
					}
				}
			}
			break;
		}

		case 0x3B: { // unspecified_type
			String name = null;
			for (AttributeValue av : attrs) {
				if (av.getAttributeName() == 0x03 && av.value instanceof String) {
					name = (String) av.value;
				}
			}
			if (name != null) {
				DebugBaseType ut = new DebugBaseType(name, 0, false);
				ut.setDisplayName(name);
				typeCache.put(globalOffset, ut);
				dieName.put(globalOffset, name);
				nameToOffset.put(name, globalOffset);
			}
			break;
		}

		case 0x15: { // subroutine_type
			// Shares subprogramStack with subprograms. Its parameters are collected the same way,
			// but it is turned into a DebugFunctionType, not a SubprogramInfo.
			SubprogramBuilder sb = new SubprogramBuilder();
			sb.isType = true;
			sb.dieOffset = globalOffset;
			for (AttributeValue av : attrs) {
				if (av.getAttributeName() == 0x49 && av.value instanceof Number) {
					sb.returnTypeRef = cuGlobalBase + ((Number) av.value).longValue();
				}
			}
			subprogramStack.push(sb);
			break;
		}

		case 0x34: { // variable
			String name = null;
			long address = 0;
			boolean hasLocation = false;
			boolean isDwAddr = false;
			long typeRef = 0;
			long specRef = 0;
			for (AttributeValue av : attrs) {
				long attrName = av.getAttributeName();
				if (attrName == 0x03 && av.value instanceof String) {
					name = (String) av.value;
				} else if (attrName == 0x49 && av.value instanceof Number) {
					typeRef = cuGlobalBase + ((Number) av.value).longValue();
				} else if (attrName == 0x47 && av.value instanceof Number) {
					specRef = refTarget(av, cuGlobalBase);
				} else if (attrName == 0x02) {
					hasLocation = true;
					if (av.value instanceof byte[]) {
						byte[] expr = (byte[]) av.value;
						// DW_OP_addr followed by a 4-byte little-endian address. For example,
						// bytes 03 00 10 00 20 give 0x20001000. Other location expressions are
						// treated as non-global.
						if (expr.length >= 5 && expr[0] == 0x03) {
							address = (expr[1] & 0xFF) | ((expr[2] & 0xFFL) << 8) | ((expr[3] & 0xFFL) << 16)
									| ((expr[4] & 0xFFL) << 24);
							isDwAddr = true;
						}
					}
				}
			}
			if (name == null && specRef != 0) {
				name = variableNames.get(specRef);
			}
			if (name != null) {
				variableNames.put(globalOffset, name);
				boolean isGlobal = false;
				if (isDwAddr) {
					// An address of 0 is reported as a global without a location, not as a
					// variable at address 0.
					if (address != 0) {
						variableAddresses.put(name, address);
						noLocationGlobal.remove(name);
					} else {
						noLocationGlobal.add(name);
					}
					isGlobal = true;
				} else if (!hasLocation && localScopeStack.isEmpty()) {
					noLocationGlobal.add(name);
					isGlobal = true;
				}
				// Type references are kept only for globals; local variables are not tracked by
				// name.
				if (isGlobal && typeRef != 0) {
					variableTypeRefs.put(name, typeRef);
				}
			}
			break;
		}

		default:
			break;
		}
	}

	@Override
	public void onDieEnd(int tag, long dieOffset) {
		// Mirrors the push in onDie. Both must list the same tags.
		if (tag == 0x2E || tag == 0x0B) {
			localScopeStack.pop();
		}
		if (tag == DW_TAG_NAMESPACE && !namespaceStack.isEmpty()) {
			namespaceStack.pop();
		}
		switch (tag) {
		case 0x02: // class_type
		case 0x13: // structure_type
		case 0x17: // union_type
			if (!structStack.isEmpty()) {
				StructBuilder sb = structStack.pop();
				pendingStructs.add(sb);
			}
			break;
		case 0x04: // enumeration_type
			if (!enumStack.isEmpty()) {
				EnumBuilder eb = enumStack.pop();
				org.eclipse.cdt.utils.debug.DebugEnumType et =
						new org.eclipse.cdt.utils.debug.DebugEnumType(eb.name, eb.fields.toArray(new org.eclipse.cdt.utils.debug.DebugEnumField[0]), eb.byteSize,
								eb.encoding);
				et.setScoped(eb.scoped);
				typeCache.put(eb.dieOffset, et);
			}
			break;
		case 0x15: // subroutine_type
			if (!subprogramStack.isEmpty()) {
				pendingFuncTypes.add(subprogramStack.pop());
			}
			break;
		case 0x2E: // subprogram
			if (!subprogramStack.isEmpty()) {
				subprogramStack.pop();
			}
			break;
		default:
			break;
		}
	}

	public void resolveReferences() {
		// Struct objects go into the cache first and get their fields only later. That way
		// pointers, arrays and members that refer to a struct resolve to this same object, even
		// for self-referential structs.
		for (StructBuilder sb : pendingStructs) {
			if (sb.name == null) {
				String kind = sb.isUnion ? "union" : "struct";
				// For example "__anon_union_0x1a2b". Class DIEs also get "struct". isAnonymous
				// depends on this prefix.
				sb.name = "__anon_" + kind + "_0x" + Long.toHexString(sb.dieOffset);
			}
			DebugStructType st = new DebugStructType(sb.name, sb.byteSize, sb.isUnion);
			st.setClass(sb.isClass);
			typeCache.put(sb.dieOffset, st);
		}

		// Function types are built after the struct shells exist, so parameters and return types
		// can refer to structs.
		for (SubprogramBuilder fb : pendingFuncTypes) {
			DebugType ret = fb.returnTypeRef != 0 ? resolveTypeRef(fb.returnTypeRef) : null;
			List<DebugType> params = new ArrayList<>();
			for (Long param : fb.paramTypeRefs) {
				params.add(resolveTypeRef(param));
			}
			typeCache.put(fb.dieOffset, new DebugFunctionType(ret, params));
		}

		for (ArrayBuilder ab : pendingArrays) {
			DebugType component = resolveTypeRef(ab.typeRef);
			DebugType result = component;
			// Build innermost-first: each dimension wraps the previous result.
			for (int i = ab.subrangeCounts.size() - 1; i >= 0; i--) {
				long dim = ab.subrangeCounts.get(i);
				// Built innermost-first, so int a[2][3] (counts [2,3]) becomes array[2] of
				// array[3] of int. Counts above Integer.MAX_VALUE are clamped.
				result = new DebugArrayType(result, (int) Math.min(dim, Integer.MAX_VALUE));
			}
			if (ab.subrangeCounts.isEmpty()) {
				// Fall back to the builder's own element count when no
				// subranges were recorded.
				result = new DebugArrayType(component, (int) ab.elementCount);
			}
			typeCache.put(ab.dieOffset, result);
			if (dieName.containsKey(ab.dieOffset)) {
				nameToOffset.put(dieName.get(ab.dieOffset), ab.dieOffset);
			}
		}

		// Fields are added to the cached objects, so every earlier reference to the struct sees
		// them too.
		for (StructBuilder sb : pendingStructs) {
			DebugStructType st = (DebugStructType) typeCache.get(sb.dieOffset);
			for (int i = 0; i < sb.members.size(); i++) {
				PendingMember pm = sb.members.get(i);
				DebugType memberType = resolveTypeRef(pm.typeRef);
				// Only unnamed members of struct/union type are flattened. An unnamed member of
				// any other type is added with a null name.
				if (pm.name == null && memberType instanceof DebugStructType) {
					// Anonymous struct/union: flatten into this struct so its
					// members are accessible directly.
					flattenAnonymous(st, (DebugStructType) memberType, pm.offset);
				} else {
					// Split the data bit offset into the byte offset of its
					// storage unit and the bit offset within that unit.
					int bitSize = pm.bitSize > 0 ? pm.bitSize : 0;
					int offset = pm.offset;
					int bitOffset = 0;
					if (pm.bitSize > 0) {
						int unitBits = 32;
						if (memberType instanceof DebugBaseType) {
							unitBits = ((DebugBaseType) memberType).sizeof() * 8;
						} else if (memberType instanceof org.eclipse.cdt.utils.debug.DebugEnumType) {
							unitBits = ((org.eclipse.cdt.utils.debug.DebugEnumType) memberType).getByteSize() * 8;
						}
						// For example, a 4-byte base type with data_bit_offset 37 gives unitBits
						// 32, byte offset 37/32*4 = 4 and bit offset 37%32 = 5. Types other than
						// base and enum assume a 32-bit unit.
						offset = pm.bitOffset / unitBits * (unitBits / 8);
						bitOffset = pm.bitOffset % unitBits;
					}
					DebugField df = new DebugField(pm.name, memberType, offset, bitSize, bitOffset);
					// Record a cv-qualified or typedef display name for the
					// member type (e.g. "const char *", "wchar_t").
					String tdName = typedefNameOfRef(pm.typeRef);
					String cvName = composeCvName(pm.typeRef, tdName);
					if (cvName != null) {
						df.setTypeDisplayName(cvName);
					} else if (tdName != null) {
						df.setTypeDisplayName(tdName);
					}
					st.addField(df);
				}
			}
			// C++ base classes: add a synthetic "@inherit:<Base>" field at
			// the base's offset.
			for (BaseRef br : sb.baseTypeRefs) {
				DebugType baseType = resolveTypeRef(br.typeRef);
				if (baseType instanceof DebugStructType) {
					st.addField(new DebugField("@inherit:" + ((DebugStructType) baseType).getName(),
							baseType, br.offset, 0, 0));
				}
			}
		}

		// Entries already cached by earlier resolveTypeRef calls are skipped. HashMap order does
		// not matter because resolveTypeRef recurses to its targets.
		for (Map.Entry<Long, TypeRefEntry> mapEntry : pendingTypeRefs.entrySet()) {
			long dieOffset = mapEntry.getKey();
			TypeRefEntry ref = mapEntry.getValue();
			long refOffset = ref.refOffset;
			int refTag = ref.tag;

			if (typeCache.containsKey(dieOffset)) {
				continue;
			}
			DebugType target = resolveTypeRef(refOffset);
			String name = dieName.getOrDefault(dieOffset, null);
			// A reference is held in memory as the address of its target, as a pointer is.
			if ((refTag == 0x0F || refTag == 0x10 || refTag == 0x42) && target != null) {
				DebugPointerType type = new DebugPointerType(target);
				typeCache.put(dieOffset, type);
				if (name != null) {
					dieName.put(dieOffset, name);
				}
			} else if (refTag == 0x26 || refTag == 0x35 || refTag == 0x37 || refTag == 0x47) {
				// const/volatile/restrict/atomic qualifiers map to their target.
				if (target != null) {
					// The qualifier resolves to the very same object as its target. The qualifier
					// itself survives only in display names built by composeCvName.
					typeCache.put(dieOffset, target);
					if (name != null) {
						dieName.put(dieOffset, name);
					}
				}
			} else if (refTag == 0x16 && target != null) {
				// Typedef names on base types (e.g. bool, uint32_t) are folded
				// into the base type so the alias is shown directly.
				DebugType resolved = foldTypedef(target, name);
				typeCache.put(dieOffset, resolved);
				if (name != null) {
					dieName.put(dieOffset, name);
				}
			}
		}

		// Resolve qualified display type names for global variables (e.g.
		// "const char * const" for qualified pointer types).
		for (Map.Entry<String, Long> mapEntry : variableTypeRefs.entrySet()) {
			String name = mapEntry.getKey();
			String dn = resolveTypeDisplayName(mapEntry.getValue());
			if (dn != null) {
				String cvName = composeCvName(mapEntry.getValue(), dn);
				variableDisplayNames.put(name, cvName != null ? cvName : dn);
			}
		}

		// Resolve each subprogram DIE, following its DW_AT_specification /
		// DW_AT_abstract_origin chain to the DIE that carries the name, into
		// a SubprogramInfo keyed by its own DIE offset.
		resolveSubprograms();
	}

	/**
	 * Resolve every collected subprogram (including out-of-line definitions
	 * that are split from their declaration) into {@link #subprograms}, merging
	 * the name/qualifier/return type from the canonical DIE.
	 */
	private void resolveSubprograms() {
		for (SubprogramBuilder sb : allSubprograms) {
			// Walk the spec/abstract-origin chain to find the DIE that owns
			// the name.
			SubprogramBuilder src = sb;
			// At most 8 hops. A self-reference or an unknown target also ends the walk. If no DIE
			// along the chain has a name, the subprogram is skipped.
			for (int guard = 0; guard < 8 && src.name == null; guard++) {
				long ref = src.specRef != 0 ? src.specRef : src.abstractOriginRef;
				if (ref == 0) {
					break;
				}
				SubprogramBuilder next = subprogramByOffset.get(ref);
				if (next == null || next == src) {
					break;
				}
				src = next;
			}
			if (src.name == null) {
				continue;
			}
			SubprogramInfo info = new SubprogramInfo();
			info.dieOffset = sb.dieOffset;
			info.ownerOffset = src.dieOffset;
			info.name = src.name;
			info.qualifier = resolveQualifier(sb);
			info.lowPc = sb.lowPc;
			// For example, low_pc 0x08000100 with an offset-form high_pc 0x40 gives an end of
			// 0x08000140.
			info.highPc = sb.highPcIsOffset ? sb.lowPc + sb.highPc : sb.highPc;
			// A return type ref of 0 means "none recorded" and falls back to the named DIE's
			// return type.
			info.returnTypeRef = sb.returnTypeRef != 0 ? sb.returnTypeRef : src.returnTypeRef;
			// Prefer the DIE's own parameter list, fall back to the named
			// DIE's when empty.
			if (sb.paramTypeRefs.isEmpty()) {
				info.paramTypeRefs.addAll(src.paramTypeRefs);
			} else {
				info.paramTypeRefs.addAll(sb.paramTypeRefs);
			}
			subprograms.put(sb.dieOffset, info);
		}
	}

	/**
	 * Resolve the enclosing qualifier ("ns1::ns2::Class::") for a definition
	 * DIE, consulting the qualifier recorded at its DIE first and then any
	 * split-declaration chain member.
	 */
	private String resolveQualifier(SubprogramBuilder sb) {
		SubprogramBuilder current = sb;
		// Same 8-hop bound as resolveSubprograms. The first non-empty qualifier along the chain
		// wins.
		for (int guard = 0; guard < 8 && current != null; guard++) {
			if (current.qualifier != null && !current.qualifier.isEmpty()) {
				return current.qualifier;
			}
			long ref = current.specRef != 0 ? current.specRef : current.abstractOriginRef;
			if (ref == 0) {
				break;
			}
			SubprogramBuilder next = subprogramByOffset.get(ref);
			if (next == null || next == current) {
				break;
			}
			current = next;
		}
		return "";
	}

	/** Current namespace/class nesting rendered as "ns1::ns2::Class::". */
	private String currentQualifier() {
		StringBuilder sb = new StringBuilder();
		for (String ns : namespaceStack) {
			sb.append(ns).append("::");
		}
		// Only the innermost open struct is appended, so a class nested in a class contributes
		// only its own name.
		if (!structStack.isEmpty()) {
			String cls = structStack.peek().name;
			if (cls != null) {
				sb.append(cls).append("::");
			}
		}
		return sb.toString();
	}

	/**
	 * Resolve a DW_AT_specification / DW_AT_abstract_origin reference value to
	 * a global DIE offset. ref_addr form is global already; the other
	 * reference forms are CU-relative.
	 */
	private static long refTarget(AttributeValue av, long cuGlobalBase) {
		long rawValue = ((Number) av.value).longValue();
		// Form 0x10 is DW_FORM_ref_addr, which is already global.
		return av.getForm() == 0x10 ? rawValue : cuGlobalBase + rawValue;
	}

	/**
	 * Fold a typedef over a value type: for base types (e.g. bool, uint32_t),
	 * return a copy carrying the alias as display name so the readable alias
	 * is shown instead of the canonical name. Other types are returned
	 * unchanged.
	 */
	private DebugType foldTypedef(DebugType target, String tdName) {
		if (target == null) {
			return null;
		}
		if (tdName != null && target instanceof DebugBaseType) {
			DebugBaseType bt = (DebugBaseType) target;
			// A new object is made so that the shared cached base type keeps its canonical display
			// name for other references.
			DebugBaseType copy = new DebugBaseType(bt.getTypeName(), bt.sizeof(), bt.isUnSigned());
			copy.setDisplayName(tdName);
			copy.setEncoding(bt.getEncoding());
			return copy;
		}
		return target;
	}

	/**
	 * If the type reference resolves through qualifiers to a typedef name,
	 * return that name.
	 */
	private String typedefNameOfRef(long ref) {
		java.util.Set<Long> seen = new java.util.HashSet<>();
		long cur = ref;
		// The seen set stops the walk on reference cycles. Typedefs reached through a pointer are
		// not reported, only those behind qualifiers.
		while (cur != 0 && seen.add(cur)) {
			TypeRefEntry entry = pendingTypeRefs.get(cur);
			if (entry == null) {
				return null;
			}
			if (entry.tag == 0x16) {
				return dieName.get(cur);
			}
			if (entry.tag != 0x26 && entry.tag != 0x35 && entry.tag != 0x37 && entry.tag != 0x47) {
				return null;
			}
			cur = entry.refOffset;
		}
		return null;
	}

	/**
	 * Return the first name found along the qualifier chain of a type
	 * reference, or null if there is none.
	 */
	private String resolveTypeDisplayName(long ref) {
		java.util.Set<Long> visited = new java.util.HashSet<>();
		long cur = ref;
		while (cur != 0 && visited.add(cur)) {
			String nameOf = dieName.get(cur);
			if (nameOf != null) {
				return nameOf;
			}
			TypeRefEntry entry = pendingTypeRefs.get(cur);
			if (entry == null) {
				return null;
			}
			// Only follow qualifier tags; base/struct names are found directly.
			if (entry.tag != 0x26 && entry.tag != 0x35 && entry.tag != 0x37 && entry.tag != 0x47) {
				return null;
			}
			cur = entry.refOffset;
		}
		return null;
	}

	/**
	 * Compose a C-style qualified type name ("const unsigned char * const")
	 * from a DWARF type reference chain. Qualifiers whose target is a pointer
	 * are placed after that pointer's '*'; the others before the base name.
	 *
	 * Returns null if the reference chain contains no cv qualifier or no
	 * name can be found.
	 */
	private String composeCvName(long ref, String baseName) {
		// Qualifiers binding to the pointee (appear BEFORE the '*').
		List<String> prefixCv = new java.util.ArrayList<>();
		// Qualifiers binding to the current pointer (appear AFTER the '*').
		List<String> pendingMods = new java.util.ArrayList<>();
		// Pointer tokens in chain order (outermost first).
		List<String> ptrTokens = new java.util.ArrayList<>();
		boolean hasCv = false;
		String name = baseName;
		long cur = ref;
		java.util.Set<Long> visited = new java.util.HashSet<>();
		// Each offset is visited at most once, so a cyclic chain ends with whatever name was found
		// so far.
		while (cur != 0 && visited.add(cur)) {
			TypeRefEntry entry = pendingTypeRefs.get(cur);
			if (entry == null) {
				if (name == null) {
					name = dieName.get(cur);
				}
				break;
			}
			int tag = entry.tag;
			// Example: const -> pointer -> const -> pointer -> char yields ptrTokens ["* const",
			// "*"] and prefix [], printed as "char * * const".
			if (tag == 0x26 || tag == 0x35 || tag == 0x37 || tag == 0x47) {
				hasCv = true;
				String cv = tag == 0x26 ? "const"
						: tag == 0x35 ? "volatile"
						: tag == 0x37 ? "restrict"
						: "_Atomic";
				// A qualifier whose target is a pointer binds to that pointer;
				// otherwise it binds to the pointee.
				TypeRefEntry targetEntry = pendingTypeRefs.get(entry.refOffset);
				// Only the direct target is checked. A qualifier over a typedef of a pointer
				// counts as binding to the pointee.
				boolean targetIsPointer = targetEntry != null && targetEntry.tag == 0x0F;
				if (targetIsPointer) {
					pendingMods.add(cv);
				} else {
					prefixCv.add(cv);
				}
				cur = entry.refOffset;
			} else if (tag == 0x0F) {
				// Fuse any pending (post-*) qualifiers with the pointer token.
				String token = "*";
				if (!pendingMods.isEmpty()) {
					token += " " + joinMods(pendingMods);
					pendingMods.clear();
				}
				ptrTokens.add(token);
				cur = entry.refOffset;
			} else if (tag == 0x10 || tag == 0x42) {
				// reference or rvalue reference: drop const qualifiers
				// collected so far, then take the name of the referenced type.
				prefixCv.remove("const");
				pendingMods.remove("const");
				if (name == null) {
					name = dieName.get(cur);
				}
				cur = 0;
			} else {
				// typedef / base type / array / struct / union
				if (name == null) {
					name = dieName.get(cur);
				}
				cur = 0;
			}
		}
		// A non-null baseName takes priority over any name found at the end of the chain. Typedefs
		// are not looked through.
		if (!hasCv || name == null) {
			return null;
		}
		// For example, const -> pointer -> const -> char gives prefix "const", token "* const" and
		// the result "const char * const".
		StringBuilder sb = new StringBuilder();
		if (!prefixCv.isEmpty()) {
			sb.append(joinMods(prefixCv)).append(' ');
		}
		sb.append(name);
		// Emit pointer tokens in reverse order of collection.
		for (int i = ptrTokens.size() - 1; i >= 0; i--) {
			sb.append(' ').append(ptrTokens.get(i));
		}
		return sb.toString();
	}

	/**
	 * Input order and duplicates are ignored. Each qualifier appears at most once, in the fixed
	 * order.
	 */
	private static String joinMods(List<String> mods) {
		// Fixed order: const, volatile, restrict, _Atomic.
		List<String> ordered = new java.util.ArrayList<>();
		if (mods.contains("const")) {
			ordered.add("const");
		}
		if (mods.contains("volatile")) {
			ordered.add("volatile");
		}
		if (mods.contains("restrict")) {
			ordered.add("restrict");
		}
		if (mods.contains("_Atomic")) {
			ordered.add("_Atomic");
		}
		return String.join(" ", ordered);
	}

	/**
	 * Flatten an anonymous nested struct/union into its containing struct,
	 * adding its members at the combined offset. Recursively flattened for
	 * deeply nested anonymous types.
	 */
	private void flattenAnonymous(DebugStructType parent, DebugStructType anon, int baseOffset) {
		for (DebugField field : anon.getDebugFields()) {
			DebugType fieldType = field.getDebugType();
			// Deeper levels are recognized only by the "__anon_" name prefix. A named nested
			// struct is added as a single field.
			if (fieldType instanceof DebugStructType && isAnonymous((DebugStructType) fieldType)) {
				flattenAnonymous(parent, (DebugStructType) fieldType, baseOffset + LiveTypeIndex.fieldOffset(field));
			} else {
				parent.addField(new DebugField(field.getName(), fieldType, baseOffset + field.getOffset(),
						field.getBits(), field.getBitOffset()));
			}
		}
	}

	private static boolean isAnonymous(DebugStructType st) {
		return st.getName().startsWith("__anon_");
	}

	private final Set<Long> resolving = new HashSet<>();

	private DebugType resolveTypeRef(long refOffset) {
		DebugType resolved = typeCache.get(refOffset);
		if (resolved != null) {
			return resolved;
		}
		// Re-entering an offset that is still being resolved means a reference cycle. A
		// placeholder breaks it, and the outer call later overwrites the cache entry with its own
		// result.
		if (!resolving.add(refOffset)) {
			// Cycle detected: return an unknown placeholder
			String name = dieName.getOrDefault(refOffset, null);
			DebugType dt = name != null ? new DebugUnknownType(name) : new DebugUnknownType("@0x" + Long.toHexString(refOffset));
			typeCache.put(refOffset, dt);
			return dt;
		}
		try {
			if (pendingTypeRefs.containsKey(refOffset)) {
				TypeRefEntry ref = pendingTypeRefs.get(refOffset);
				DebugType inner = resolveTypeRef(ref.refOffset);
				DebugType result;
				if (ref.tag == 0x0F || ref.tag == 0x10 || ref.tag == 0x42) {
					result = new DebugPointerType(inner);
				} else if (ref.tag == 0x16) {
					// typedef: fold the alias into the base type (see
					// foldTypedef); other types pass through unchanged.
					String tdName = dieName.get(refOffset);
					result = foldTypedef(inner, tdName);
				} else {
					result = inner;
				}
				// Caching the result means later lookups of this offset return the same object.
				typeCache.put(refOffset, result);
				return result;
			}
			String name = dieName.get(refOffset);
			DebugType dt;
			if (name != null) {
				dt = new DebugUnknownType(name);
			} else {
				dt = new DebugUnknownType("@0x" + Long.toHexString(refOffset));
			}
			typeCache.put(refOffset, dt);
			return dt;
		} finally {
			resolving.remove(refOffset);
		}
	}

	public DebugType getType(long dieOffset) {
		return typeCache.get(dieOffset);
	}

	public String getTypeName(long dieOffset) {
		return dieName.get(dieOffset);
	}

	public Long getTypeOffset(String name) {
		return nameToOffset.get(name);
	}

	/**
	 * Returns the internal map itself, so changes made by callers are visible here.
	 */
	public Map<Long, DebugType> getTypeCache() {
		return typeCache;
	}

	public Map<Long, SubprogramInfo> getSubprograms() {
		return subprograms;
	}

	public Map<String, String> getVariableDisplayNames() {
		return variableDisplayNames;
	}

	public Map<String, Long> getNameToOffset() {
		return nameToOffset;
	}

	public Map<String, Long> getVariableAddresses() {
		return variableAddresses;
	}

	public Map<String, Long> getVariableTypeRefs() {
		return variableTypeRefs;
	}

	public Set<String> getNoLocationGlobal() {
		return noLocationGlobal;
	}

	public Map<Long, Integer> getDieTags() {
		return dieTags;
	}

	/**
	 * Only exact spellings are mapped. Anything else, e.g. "char" variants, is kept as is.
	 */
	private static String canonicalizeBaseTypeName(String name) {
		switch (name) {
		case "long int":
		case "signed long":
		case "signed long int":
			return "long";
		case "short int":
		case "signed short":
		case "signed short int":
			return "short";
		case "unsigned long":
		case "unsigned long int":
		case "long unsigned int":
			return "unsigned long";
		case "unsigned short":
		case "unsigned short int":
		case "short unsigned int":
			return "unsigned short";
		case "unsigned":
		case "unsigned int":
			return "unsigned int";
		case "signed":
		case "signed int":
		case "int":
			return "int";
		case "long long int":
		case "signed long long":
		case "signed long long int":
			return "long long";
		case "unsigned long long":
		case "unsigned long long int":
		case "long long unsigned int":
			return "unsigned long long";
		case "long long":
			return "long long";
		case "long":
			return "long";
		default:
			return name;
		}
	}

	public static class SubprogramInfo {
		public long dieOffset;
		public long ownerOffset;
		public String name;
		public String qualifier;
		public long lowPc;
		public long highPc;
		public long returnTypeRef;
		public final List<Long> paramTypeRefs = new ArrayList<>();
	}

	private static class SubprogramBuilder {
		long dieOffset;
		String name;
		String qualifier = "";
		long specRef;
		long abstractOriginRef;
		long lowPc;
		long highPc;
		boolean highPcIsOffset;
		long returnTypeRef;
		boolean isType;
		final List<Long> paramTypeRefs = new ArrayList<>();
	}

	private static class StructBuilder {
		long dieOffset;
		String name;
		int byteSize;
		boolean isUnion;
		boolean isClass;
		List<PendingMember> members = new ArrayList<>();
		List<BaseRef> baseTypeRefs = new ArrayList<>();
	}

	private static class PendingMember {
		String name;
		long typeRef;
		int offset;
		int bitSize;
		int bitOffset;
	}

	private static class EnumBuilder {
		long dieOffset;
		String name;
		int byteSize;
		int encoding;
		boolean scoped;
		List<org.eclipse.cdt.utils.debug.DebugEnumField> fields = new ArrayList<>();
	}

	private static class TypeRefEntry {
		int tag;
		long refOffset;

		TypeRefEntry(int t, long r) {
			tag = t;
			refOffset = r;
		}
	}

	private static class ArrayBuilder {
		long dieOffset;
		String name;
		long typeRef;
		long elementCount;
		// Element count of each nested array dimension, in document order
		// (outermost first), collected from subrange-type children. Used to
		// build multi-dimensional arrays.
		final List<Long> subrangeCounts = new ArrayList<>();
	}
}
