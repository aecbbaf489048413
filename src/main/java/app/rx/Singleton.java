/*
 * Lazily created single instance using double-checked locking; it has no state beyond the instance
 * itself.
 */
package app.rx;

public class Singleton {
    private static Singleton instance;
    private Singleton()
    {
    }
    /**
     * <p>Description:生成唯一实例</p>
     */
    public static Singleton getInstance()
    {
        if (instance==null)
        {
            synchronized (Singleton.class) //保持多线程安全
            {
                if (instance==null)
                {
                    instance=new Singleton();
                }
            }
        }
        return instance;
    }
}
