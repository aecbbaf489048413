/*
 * Maps each class to one registered instance; registering the same class again replaces the old
 * one.
 */
package app.apk

/**
 * 外层获取服务
 */
object ServerKit {
    private val serverMap = mutableMapOf<Class<*>, Any>()

    /**
     * 注册服务，clazz为服务的class类型
     */
    fun <T> registerService(clazz: Class<T>, obj: T) {
        serverMap[clazz] = obj as Any
    }

    /**
     * 获取服务，clazz为服务的class类型
     */
    fun <T> getService(clazz: Class<T>): T {
        // Throws when nothing is registered.
        return (serverMap[clazz] ?: throw RuntimeException("$clazz is not register")) as T
    }
}
