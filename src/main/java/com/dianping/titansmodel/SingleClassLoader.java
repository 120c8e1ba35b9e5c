package com.dianping.titansmodel;

/**
 * The class loader of one model class, handed to Parcel when it reads an array of that class.
 */
public class SingleClassLoader extends ClassLoader {
    private final Class<?> loadedClass;

    public SingleClassLoader(Class<?> loadedClass) {
        super(loadedClass.getClassLoader());
        this.loadedClass = loadedClass;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (loadedClass.getName().equals(name)) {
            return loadedClass;
        }
        return super.loadClass(name, resolve);
    }
}
