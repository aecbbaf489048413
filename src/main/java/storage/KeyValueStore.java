/*
 * Wraps an MMKV instance behind typed put and get methods. Serializable objects, lists and maps
 * are stored as Base64 text under a key. initialize must run before getInstance builds the shared
 * store over MMKV's default instance; the public constructor instead opens a separate store by id.
 * Each method checks the MMKV handle for null and falls back to a fixed value, which for several
 * getters ignores the default the caller passed.
 */
package storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.mmkv.MMKV;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Key-value storage backed by MMKV.
 */
public class KeyValueStore {

    private static KeyValueStore instance;

    /**
     * Set once in a constructor; the accessors below test it for null before use instead of
     * throwing.
     */
    private MMKV mmkv;

    /**
     * MMKV needs this call before defaultMMKV or mmkvWithID is used, so it must come before the
     * first getInstance call or constructor. It prints the root directory that MMKV returns.
     */
    public static void initialize(Context context){
        String rootDir = MMKV.initialize(context);
        System.out.println("mmkv root: " + rootDir);
    }

    private KeyValueStore() {
        this.mmkv = MMKV.defaultMMKV();
    }

    public static KeyValueStore getInstance() {
        if (instance == null) {
            synchronized (KeyValueStore.class) {
                if (instance == null) {
                    instance = new KeyValueStore();
                }
            }
        }

        return instance;
    }

    public void putString(String key, String value){
        if(mmkv != null){
            mmkv.encode(key,value);
        }
    }

    /**
     * Identical to putString; both write the same string entry.
     */
    public void putText(String key, String value){
        if(mmkv != null){
            mmkv.encode(key,value);
        }
    }

    public void putBoolean(String key, boolean value){
        if(mmkv != null){
            mmkv.encode(key,value);
        }
    }

    public void putInt(String key, int value){
        if(mmkv != null){
            mmkv.encode(key,value);
        }
    }

    public void putFloat(String key, float value){
        if(mmkv != null){
            mmkv.encode(key,value);
        }
    }

    public void putLong(String key, long value){
        if(mmkv != null){
            mmkv.encode(key,value);
        }
    }

    public void putStringSet(String key, Set<String> value){
        if(mmkv != null){
            mmkv.encode(key,value);
        }
    }

    public Set<String> getStringSet(String key,Set<String> defaultValue){
        if(mmkv != null){
            return mmkv.decodeStringSet(key,defaultValue);
        }
        // When mmkv is null this returns null, not the defaultValue that was passed in.
        return null;
    }

    /**
     * A missing key gives decodeString's own default, while a null handle gives an empty string,
     * so callers can see two different empty results.
     */
    public String getString(String key){
        if(mmkv != null){
            return mmkv.decodeString(key);
        }
        return "";
    }

    public float getFloat(String key){
        if(mmkv != null){
            return mmkv.decodeFloat(key);
        }
        return 0f;
    }

    /**
     * defaultValue applies only to a missing key; with a null handle the result is an empty string
     * regardless.
     */
    public String getStringOr(String key, String defaultValue){
        if(mmkv != null){
            return mmkv.decodeString(key,defaultValue);
        }
        return "";
    }

    public float getFloatOrZero(String key){
        if(mmkv != null){
            return mmkv.decodeFloat(key,0f);
        }
        return 0f;
    }

    public Set getStringSetValue(String key){
        if(mmkv != null){
            return mmkv.decodeStringSet(key);
        }
        return null;
    }

    public boolean getBoolean(String key){
        if(mmkv != null){
            return mmkv.decodeBool(key,false);
        }
        return false;
    }

    public boolean getBooleanOr(String key,boolean defaultValue){
        if(mmkv != null){
            return mmkv.decodeBool(key,defaultValue);
        }
        return false;
    }

    public int getInt(String key){
        if(mmkv != null){
            return mmkv.decodeInt(key,0);
        }
        return 0;
    }

    public int getIntOr(String key, int defaultValue){
        if(mmkv != null){
            return mmkv.decodeInt(key,defaultValue);
        }
        return 0;
    }

    public long getLong(String key){
        if(mmkv != null){
            return mmkv.decodeLong(key,0L);
        }
        return 0L;
    }

    /**
     * -1 is returned only when the handle is null. A missing key returns whatever decodeInt uses
     * as its default, not -1.
     */
    public int getIntOrNegative(String key){
        if(mmkv != null){
            return mmkv.decodeInt(key);
        }
        return -1;
    }

    public long getLongOrNegative(String key){
        if(mmkv != null){
            return mmkv.decodeLong(key);
        }
        return -1L;
    }

    public void remove(String key){
        if(mmkv != null){
            mmkv.removeValueForKey(key);
        }
    }

    public MMKV getMmkv(){
        return mmkv;
    }

    /**
     * Failures are printed and swallowed, so the caller cannot tell whether anything was written.
     * A null object writes nothing and leaves any earlier value in place.
     */
    public  <T extends Serializable> void putObject(String key, T object) {
        try {
            putSerialized(key,object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cast to T is unchecked and erased, so a stored value of another type is not caught here;
     * the ClassCastException surfaces where the caller uses the result. A missing key and a read
     * failure both give null.
     */
    public  <T extends Serializable> T getObject(String key) {
        try {
            return (T) readSerialized(key);
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    public void putList(String key,List<? extends Serializable> list){
        try{
            putSerialized(key,list);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public  <E extends Serializable> List<E> getList(String key) {
        try {
            return (List<E>) readSerialized(key);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public <K extends Serializable , V extends Serializable> void putMap(String key, Map<K,V> map) {
        try {
            putSerialized(key,map);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public <K extends Serializable, V extends Serializable>  Map<K,V> getMap(String key)
    {
        try {
            return (Map<K, V>) readSerialized(key);
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Serializes the whole object graph, so every reachable field must be Serializable. Otherwise
     * writeObject throws NotSerializableException, which putObject, putList and putMap swallow.
     */
    public void putSerialized(String key, Object object) throws IOException{
        if(object == null){
            return;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(object);
        // Base64.DEFAULT inserts line breaks, and the decode in readSerialized accepts them, so
        // the stored text round-trips.
        String objectStr = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
        byteArrayOutputStream.close();
        objectOutputStream.close();
        putString(key,objectStr);
    }

    public Object readSerialized(String key) throws IOException, ClassNotFoundException{
        String objectStr = getString(key);
        // TextUtils.isEmpty covers both a null result and an empty string, and either one returns
        // null without decoding.
        if(!TextUtils.isEmpty(objectStr)){
            byte[] objectBytes = Base64.decode(objectStr.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(objectBytes);
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // The stored object's class must be loadable with a compatible serialVersionUID.
            // Otherwise ClassNotFoundException or InvalidClassException propagates to the caller.
            Object o = objectInputStream.readObject();
            byteArrayInputStream.close();
            objectInputStream.close();

            return o;
        }
        return null;
    }

    /**
     * Opens the MMKV instance named by id, which keeps its entries apart from the default instance
     * used by getInstance.
     */
    public KeyValueStore(String id) {
        this.mmkv = MMKV.mmkvWithID(id);
    }

}
