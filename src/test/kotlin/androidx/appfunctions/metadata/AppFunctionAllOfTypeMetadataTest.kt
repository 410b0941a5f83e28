/*
 * Checks that an AllOf type made of two inline object schemas and a reference resolves to one
 * object type. It also checks that the type compares equal to the same properties split another
 * way, and that its document form keeps the parts and the description. The worker fixture is the
 * split form, components supplies the Contact schema its reference points at, and flat builds the
 * single-object form with a chosen type for hasTools.
 */
package androidx.appfunctions.metadata

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** An AllOf type merged into one object type, compared by meaning, and written out. */
class AppFunctionAllOfTypeMetadataTest {
    private val text = AppFunctionStringTypeMetadata(isNullable = false)
    private val flag = AppFunctionBooleanTypeMetadata(isNullable = false)
    private val components = AppFunctionComponentsMetadata(
        mapOf("Contact" to AppFunctionObjectTypeMetadata(mapOf("phone" to text), listOf("phone"), "Contact", false))
    )
    /**
     * Both inline parts declare skill with the same type, so the merge has to accept a repeated
     * property whose types agree. The required lists run in a different order from the property
     * maps, and the expected merge depends on that.
     */
    private val worker = AppFunctionAllOfTypeMetadata(
        listOf(
            AppFunctionObjectTypeMetadata(mapOf("name" to text, "skill" to text), listOf("skill", "name"), null, false),
            AppFunctionObjectTypeMetadata(mapOf("skill" to text, "hasTools" to flag), listOf("hasTools", "skill"), null, false),
            AppFunctionReferenceTypeMetadata("Contact", isNullable = false),
        ),
        qualifiedName = "Worker", isNullable = true, description = "A worker",
    )

    /**
     * Holds the same four properties as worker, with Contact's phone inlined. Passing flag makes
     * it equivalent to worker, while passing text makes hasTools disagree.
     */
    private fun flat(hasTools: AppFunctionDataTypeMetadata) = AppFunctionAllOfTypeMetadata(
        listOf(
            AppFunctionObjectTypeMetadata(
                mapOf("phone" to text, "hasTools" to hasTools, "name" to text, "skill" to text),
                listOf("phone", "name", "skill", "hasTools"), null, false,
            )
        ),
        qualifiedName = "Worker", isNullable = true,
    )

    @Test
    fun subSchemasAndReference_mergeIntoOneObject_withRequiredNamesInFirstSeenOrder() {
        // Required names follow first sight. The first part gives skill then name, the second adds
        // only hasTools because skill is already listed, and Contact adds phone. The merged object
        // takes the AllOf's qualified name but is not nullable.
        assertEquals(
            AppFunctionObjectTypeMetadata(
                mapOf("name" to text, "skill" to text, "hasTools" to flag, "phone" to text),
                listOf("skill", "name", "hasTools", "phone"), "Worker", false,
            ),
            worker.getPseudoObjectTypeMetadata(components),
        )
        val doc = worker.toAppFunctionDataTypeMetadataDocument()
        // The document keeps the three parts as separate entries instead of the merged object. The
        // two inline objects share one type code and the reference has its own.
        assertEquals(12, doc.type)
        assertEquals(listOf(3, 3, 11), doc.allOf.map { it.type })
        assertEquals("A worker", doc.description)
    }

    @Test
    fun semanticComparison_acceptsAnotherSplit_andReportsAMismatch() {
        worker.requireSemanticallyEquivalentTo(flat(flag), components, components)

        // A string-typed hasTools against a boolean one must be rejected, and the message must
        // quote the property name.
        val e = assertThrows(IllegalArgumentException::class.java) {
            worker.requireSemanticallyEquivalentTo(flat(text), components, components)
        }
        assertTrue(e.message, e.message!!.startsWith("Type mismatch in AllOf properties: "))
        assertTrue(e.message, "\"hasTools\"" in e.message!!)
    }
}
