// Stand-in for the unserved androidx.appfunctions library: only what this project calls.
package androidx.appfunctions.internal

import androidx.appfunctions.metadata.AppFunctionComponentsMetadata
import androidx.appfunctions.metadata.CompileTimeAppFunctionMetadata

/**
 * Lists the app functions an app serves, with their metadata.
 */
interface AppFunctionInventory {
    /** Each function id mapped to that function's metadata. */
    val functionIdToMetadataMap: Map<String, CompileTimeAppFunctionMetadata>

    /** The data types that the functions' metadata reference by name. */
    val componentsMetadata: AppFunctionComponentsMetadata
}
