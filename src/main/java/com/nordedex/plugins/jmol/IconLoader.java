/*
 * Loads a Swing icon from a classpath resource found relative to the given class, and throws
 * IllegalArgumentException as soon as the resource is missing.
 */
package com.nordedex.plugins.jmol;

import java.awt.Toolkit;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconLoader {

    public static Icon loadIcon(Class clazz, String path){
        return createIcon(getRequiredResource(clazz, path));
    }

    private static URL findResource(Class clazz, String path){
        return clazz.getResource(path);
    }

    private static URL getRequiredResource(Class clazz, String path){
        URL result = findResource(clazz, path);
        // Class.getResource returns null for a missing resource, so this check keeps createIcon
        // from ever receiving a null URL.
        if (result == null) throw new IllegalArgumentException("no path for "+path);
        return result;
    }

    private static Icon createIcon(URL url){
        return new ImageIcon(Toolkit.getDefaultToolkit().createImage(url));
    }
}
