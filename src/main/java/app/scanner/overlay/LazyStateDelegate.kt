/*
 * Produces its value by first pushing the store's current request into the holder, then reading
 * the holder's state back as a value state, so every read refreshes the state.
 */
package app.scanner.overlay

class LazyStateDelegate<T>(
    val owner: StateOwner, val holder: StateSetter, var valueMapper: (Any?) -> Any?, var keyMapper: (Any?) -> Any?
) : ValueProvider<T?> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(): T? {
        refresh(owner.store.currentRequest())
        return (holder.state as ValueState<T>).value
    }

    @Suppress("UNCHECKED_CAST")
    fun refresh(request: RefreshRequest) {
        val newKey = keyMapper.invoke(request.key)
        val shouldBeKeyed = owner.store.isKeyed()
        if (shouldBeKeyed) {
            // In keyed mode the request's value also passes through keyMapper before setKeyed;
            // valueMapper always receives the whole request, not just its value.
            holder.setKeyed(keyMapper.invoke(request.value), newKey, valueMapper.invoke(request) as Transform<T & Any>)
        } else {
            holder.set(newKey, valueMapper.invoke(request) as Transform<T & Any>)
        }
    }
}
