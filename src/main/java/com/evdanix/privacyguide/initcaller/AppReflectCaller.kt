/*
 * Finds initialization methods on the Application, or on Tinker's ApplicationLike when the
 * Application extends a Tinker class, and runs them once through an ExecutorInitializer queue.
 * Each parameterless method that carries InitMethod, or whose name is in methodNames, becomes a
 * MethodExecutable wrapped in a dynamic proxy. The proxy intercepts execute() so that listeners
 * hear of each success or failure on the main thread. The queue only ever sees the Executable
 * interfaces.
 */
package com.evdanix.privacyguide.initcaller

import android.app.Application
import android.util.Log
import com.evdanix.privacyguide.annotation.InitMethod
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.Arrays
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class AppReflectCaller : ApplicationInitializer {

    private val methodNames = mutableSetOf<String>()
    private val listeners = mutableSetOf<InitListener>()
    private var initialized = false
    private val queue = ExecutorInitializer()

    private fun wrapWithProxy(delegate: Executable): Executable {
        val clazz = delegate.javaClass
        // The proxy takes every interface of the delegate's class, so a wrapped MethodExecutable
        // still exposes Prioritized and AsyncCapable to the queue.
        return Proxy.newProxyInstance(
            clazz.classLoader,
            clazz.interfaces,
            ExecutableInvocationHandler(delegate)
        ) as Executable
    }

    // Reads the ApplicationLike that Tinker's TinkerApplication keeps
    private fun getTinkerAppLike(application: Application) =
        Class.forName("com.tencent.tinker.loader.app.TinkerApplication").getDeclaredField("applicationLike").run {
            isAccessible = true
            get(application)
        }

    override fun init(application: Application) {
        // Later calls return at once, so methods are queued and run only on the first call.
        if (initialized) return else initialized = true
        // With Tinker the init methods are looked up on the ApplicationLike
        val parent: Any? = application::class.java.superclass.let {
            // Only the direct superclass is checked, and its name is matched case-insensitively.
            return@let if (it != null && it.name.contains("Tinker", true)) {
                getTinkerAppLike(application)
            } else {
                application
            }
        }

        // Parameterless methods that are annotated or listed by name are queued
        parent?.javaClass?.let { clazz ->
            clazz.declaredMethods.forEach { method ->
                if (method.parameterTypes.isNotEmpty()) return@forEach
                // A method that is both annotated and listed by name is queued twice, the second
                // time without its annotation settings.
                method.getAnnotation(InitMethod::class.java)?.let { annotation ->
                    queue.addTask(wrapWithProxy(MethodExecutable(method, parent, annotation)))
                }
                if (methodNames.contains(method.name)) {
                    queue.addTask(wrapWithProxy(MethodExecutable(method, parent)))
                }
            }
        }
        queue.executeAll()
    }

    private fun notifySuccess(executable: Executable) {
        listeners.forEach {
            // Each listener is called in its own coroutine on the main dispatcher, not inside the
            // execute() call.
            GlobalScope.launch(context = Dispatchers.Main) {
                it.onSuccess(executable.name.invoke())
            }
        }
    }

    private fun notifyException(executable: Executable, exception: Exception) {
        listeners.forEach {
            GlobalScope.launch(context = Dispatchers.Main) {
                it.onError(executable.name.invoke(), exception)
            }
        }
    }

    // Reports the outcome of execute() to the listeners; other calls pass straight through
    private inner class ExecutableInvocationHandler(private val executable: Executable) : InvocationHandler {

        private fun invokeMethod(method: Method, delegate: Any?, args: Array<out Any?>?) =
            if (args == null) method.invoke(delegate) else method.invoke(delegate, *Arrays.copyOf(args, args.size))

        override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? =
            if (method.name == "execute") {
                try {
                    invokeMethod(method, executable, args).also {
                        notifySuccess(executable)
                    }
                } catch (e: Exception) {
                    // A failure inside the init method arrives here wrapped by Method.invoke. It
                    // is logged and reported, and the proxy returns null instead of throwing, so
                    // the exception does not reach whoever called execute().
                    Log.e("AppReflectCaller", "Init method failed", e)
                    notifyException(executable, e)
                    null
                }
            } else {
                invokeMethod(method, executable, args)
            }

    }

}
