package config

/**
 * What the game screen knows of the device it runs on: the model the emulator check compares.
 */
object DeviceConfig {
    /**
     * JvmStatic lets Java code use it as a static getter and setter; null until set.
     */
    @JvmStatic
    var model: String? = null
}
