/*
 * Lazily creates one configuration per class by reflection, then binds each Identifier-marked
 * SimpleConf field to one properties store for its name space; binding loads any saved value, and
 * every later set rewrites the whole file. Creation is serialized by the synchronized getter,
 * saves on a store by the store's lock.
 */
package com.fr.config;

import com.fr.config.holder.Conf;
import com.fr.log.FineLoggerFactory;
import com.fr.workspace.WorkContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The configurations, one instance per class. Their settings are kept in the workspace file
 * {@code config/<name space>.properties}, read when the instance is made and written on each change.
 */
public class ConfigContext {
    private static final Map<Class<?>, Configuration> INSTANCES = new ConcurrentHashMap<Class<?>, Configuration>();

    public static synchronized Object getConfigInstance(Class<? extends Configuration> type) {
        Configuration config = INSTANCES.get(type);
        if (config == null) {
            try {
                // Needs an accessible no-argument constructor; any failure becomes an
                // IllegalStateException.
                config = type.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // The name space must be ready right after construction, since it picks the file
            // before any field is bound.
            Store store = new Store(new File(WorkContext.getCurrent().getPath(), "config/" + config.getNameSpace() + ".properties"));
            for (Field field : type.getDeclaredFields()) {
                Identifier id = field.getAnnotation(Identifier.class);
                // Only fields both annotated and typed as Conf are looked at, and only SimpleConf
                // values get bound; other Conf kinds are left untouched.
                if (id != null && Conf.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    try {
                        Object conf = field.get(config);
                        if (conf instanceof SimpleConf) {
                            ((SimpleConf<?>) conf).bind(store, id.value());
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            // Cached only after every field is bound, so a failure leaves no half-bound instance
            // behind.
            INSTANCES.put(type, config);
        }
        return config;
    }

    /** A plain setting; unbound it only holds its value in memory. */
    public static class SimpleConf<T> extends Conf<T> {
        private final T defaultValue;
        private T value;
        private Store store;
        private String key;

        public SimpleConf(T defaultValue) {
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        /**
         * The cast rests on parse returning the default's type; a null default or a type other
         * than Boolean, Integer or Long keeps the text as a String.
         */
        @SuppressWarnings("unchecked")
        void bind(Store store, String key) {
            this.store = store;
            this.key = key;
            String text = store.properties.getProperty(key);
            if (text != null) {
                value = (T) parse(text);
            }
        }

        private Object parse(String text) {
            if (defaultValue instanceof Boolean) {
                return Boolean.valueOf(text);
            } else if (defaultValue instanceof Integer) {
                // Stored text that isn't a number throws NumberFormatException out of bind and
                // getConfigInstance.
                return Integer.valueOf(text);
            } else if (defaultValue instanceof Long) {
                return Long.valueOf(text);
            }
            return text;
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
            if (store != null) {
                store.save(key, value);
            }
        }
    }

    static class Store {
        private final File file;
        private final Properties properties = new Properties();

        Store(File file) {
            this.file = file;
            if (file.exists()) {
                try {
                    InputStream in = new FileInputStream(file);
                    properties.load(in);
                    in.close();
                } catch (Exception e) {
                    // An unreadable file is logged and treated as empty, so every setting keeps
                    // its default.
                    FineLoggerFactory.getLogger().error(e.getMessage(), e);
                }
            }
        }

        synchronized void save(String key, Object value) {
            // A null value removes the key, so the next load gives back the default.
            if (value == null) {
                properties.remove(key);
            } else {
                // Written with String.valueOf, e.g. Long 42 as "42", which parse reads back.
                properties.setProperty(key, String.valueOf(value));
            }
            try {
                // Rewrites the whole file on each save; write errors are only logged, leaving the
                // in-memory value changed.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                properties.store(out, null);
                out.close();
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
    }
}
