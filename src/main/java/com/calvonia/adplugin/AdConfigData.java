/*
 * Holds a set of ad settings as a Serializable object and turns it to and from a String using Java
 * object serialization. serialize writes the object to bytes and builds a String from them with a
 * charset name from StringDecoder. deserialize turns the String back into bytes with the same
 * charset name and reads the object back. A String only round-trips if that charset maps every
 * byte back unchanged.
 */
package com.calvonia.adplugin;

import android.app.Activity;

import com.bigpanda.bbball.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class AdConfigData implements Serializable {
    public String tag;
    public String title;
    public String name;
    public String url;
    public int count;
    public Class<? extends Activity> activityClass;
    public Integer level;
    public Boolean enabled;
    public Long timestamp;
    /**
     * Starts as an empty list, so a newly built object never serializes a null ids field.
     */
    public List<Long> ids = new ArrayList<>();

    /**
     * Throws ClassNotFoundException if the stream names a class that is not on the classpath, and
     * ClassCastException if the top object is not an AdConfigData.
     */
    public static AdConfigData deserialize(String str) throws IOException, ClassNotFoundException  {
        ByteArrayInputStream bais = new ByteArrayInputStream(str.getBytes(StringDecoder.decode("")));
        ObjectInputStream ois = new ObjectInputStream(bais);
        AdConfigData ret = (AdConfigData) ois.readObject();
        ois.close();
        bais.close();
        return ret;
    }

    public static String serialize(AdConfigData obj) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(obj);
        oos.close();
        byte[] byteArray = baos.toByteArray();
        String ret = new String(byteArray, StringDecoder.decode(""));
        baos.close();
        return ret;
    }
}
