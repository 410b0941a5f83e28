/*
 * Drives the generated app-function invoker and inventory for RegistrationFunctions as the
 * system's agent would. Each call must return true and leave a started MainActivity intent behind.
 * The test then builds that activity from the recorded intent and reads RegistrationViewModel's
 * state to see the opening step and any skill passed in. During each test every network connection
 * is routed to a closed local port, and the previous proxy selector is restored afterwards.
 */
package com.lorsania.skillworker.services

import android.app.Application
import android.content.Context
import androidx.appfunctions.AppFunctionContext
import androidx.appfunctions.AppFunctionFunctionNotFoundException
import androidx.appfunctions.metadata.AppFunctionStringTypeMetadata
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.lorsania.skillworker.services.RegistrationFunctionsIds.START_REGISTRATION_ID
import com.lorsania.skillworker.services.RegistrationFunctionsIds.START_REGISTRATION_WITH_SKILL_ID
import com.lorsania.skillworker.ui.MainActivity
import com.lorsania.skillworker.ui.RegistrationStep
import com.lorsania.skillworker.ui.RegistrationUiState
import com.lorsania.skillworker.ui.RegistrationViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.SocketAddress
import java.net.URI

/** The system's agent calls the generated invoker, which opens the app into a registration. */
@RunWith(RobolectricTestRunner::class)
class RegistrationFunctionsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The agent's context carries only the application.
     */
    private val agent = object : AppFunctionContext {
        override val context: Context = app
    }
    private val invoker = `$RegistrationFunctions_AppFunctionInvoker`()
    /**
     * Saved before setup replaces it, so restoreProxies can put it back for later tests.
     */
    private val systemProxies = ProxySelector.getDefault()

    /**
     * The registration speaks its first prompt through the app's TTSService, whose ElevenLabs
     * client would reach api.elevenlabs.io. Every connection goes to a closed loopback port
     * instead, so the call fails as it does without a key, and the run stays off the network.
     */
    @Before
    fun refuseOutsideConnections() {
        // Binding to port 0 picks a free port, and closing the socket straight away leaves nothing
        // listening there.
        val closedPort = ServerSocket(0).use { it.localPort }
        ProxySelector.setDefault(object : ProxySelector() {
            // Every URI gets the same HTTP proxy, so no request reaches its real host.
            // connectFailed does nothing because the failure is expected.
            override fun select(uri: URI) = listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", closedPort)))
            override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) {}
        })
    }

    @After
    fun restoreProxies() = ProxySelector.setDefault(systemProxies)

    private fun invoke(id: String, parameters: Map<String, Any?>) =
        runBlocking { invoker.unsafeInvoke(agent, id, parameters) }

    private fun registrationOpenedBy(id: String, parameters: Map<String, Any?>): RegistrationUiState {
        // The invoker answers true after asking to open the app. Robolectric records that start
        // instead of launching anything, and the next line reads it back.
        assertEquals(true, invoke(id, parameters))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        val activity = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        // ViewModelProvider on the activity returns the instance the activity already created, so
        // this is the state the launch intent set up.
        return ViewModelProvider(activity)[RegistrationViewModel::class.java].uiState.value
    }

    @Test
    fun eachFunction_startsMainActivity_whichBeginsTheRegistration() {
        assertEquals(RegistrationStep.LANGUAGE_SELECT, registrationOpenedBy(START_REGISTRATION_ID, emptyMap()).currentStep)

        val withSkill = registrationOpenedBy(START_REGISTRATION_WITH_SKILL_ID, mapOf("skill" to "Plumber"))
        assertEquals(RegistrationStep.LANGUAGE_SELECT, withSkill.currentStep)
        // The skill parameter travels through the intent into the profile while the registration
        // still begins at language selection.
        assertEquals("Plumber", withSkill.profile.skill)
    }

    @Test
    fun unknownId_throwsFunctionNotFound() {
        // An id the invoker does not support raises FunctionNotFound instead of being ignored.
        assertThrows(AppFunctionFunctionNotFoundException::class.java) {
            invoke("com.lorsania.skillworker.services.RegistrationFunctions#deleteAll", emptyMap())
        }
    }

    @Test
    fun inventory_listsBothFunctions_withSkillARequiredString() {
        val functions = `$RegistrationFunctions_AppFunctionInventory`().functionIdToMetadataMap
        // The inventory and the invoker must list the same ids, and each metadata entry must carry
        // the id it is keyed under.
        assertEquals(invoker.supportedFunctionIds, functions.keys)
        functions.forEach { (id, metadata) -> assertEquals(id, metadata.id) }
        assertTrue(functions.getValue(START_REGISTRATION_ID).parameters.isEmpty())
        val skill = functions.getValue(START_REGISTRATION_WITH_SKILL_ID).parameters.single()
        assertEquals("skill", skill.name)
        assertTrue(skill.isRequired)
        // skill is the only parameter of the second function, and it is required and non-nullable.
        // The first function takes none.
        assertTrue(skill.dataType is AppFunctionStringTypeMetadata && !skill.dataType.isNullable)
    }
}
