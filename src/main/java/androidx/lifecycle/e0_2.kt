package androidx.lifecycle

import kotlin.reflect.KClass

/**
 * [Lazy] that on first access gets the ViewModel of [viewModelClass] from a
 * [ViewModelProvider] built from the produced store and factory, and caches it.
 */
class e0_2<VM : ViewModel>(
        private val viewModelClass: KClass<VM>,
        private val storeProducer: () -> ViewModelStore,
        private val factoryProducer: () -> ViewModelProvider.Factory
) : Lazy<VM> {
    /**
     * Null until the first read of value. That first read also decides what isInitialized reports.
     */
    private var cached: VM? = null

    override val value: VM
        get() {
            val viewModel = cached
            return if (viewModel == null) {
                // Both producers run only on the first access. The factory is produced before the
                // store.
                val factory = factoryProducer()
                val store = storeProducer()
                // The provider returns the instance already in the store for this class, if there
                // is one.
                ViewModelProvider(store, factory).get(viewModelClass.java).also {
                    cached = it
                }
            } else {
                viewModel
            }
        }

    override fun isInitialized(): Boolean = cached != null
}
