/*
 * Stand-in for the maker's web-service server (it can't be had): the records that the
 * *SoapBindingStub classes of this package keep, shared by every client on this machine.
 * They live under the directory named by the system property eeray.server.dir (default
 * <java.io.tmpdir>/eeray-server), one text file per record: <table>/<key>.properties, whose keys
 * are the DTO's field names (plus a few kept by the server alone, such as a user's password and
 * bookmarks). Every call takes the lock file <dir>/.lock, reads what it needs and writes back
 * what it changes, so two client processes see each other's changes.
 */
package eeray.generated;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

final class Store {

    interface Work<T> {
        T run() throws IOException, RemoteException;
    }

    static final int PAGE_SIZE = 20;

    private static final Object LOCK = new Object();

    private static int depth;

    private Store() {
    }

    static File dir() {
        return new File(System.getProperty("eeray.server.dir",
                new File(System.getProperty("java.io.tmpdir"), "eeray-server").getPath()));
    }

    /** Runs the work while holding the store's lock (one process and one thread at a time). */
    static <T> T locked(Work<T> work) throws RemoteException {
        synchronized (LOCK) {
            if (depth > 0) {
                return run(work);
            }
            File d = dir();
            d.mkdirs();
            try (FileChannel ch = FileChannel.open(new File(d, ".lock").toPath(),
                    StandardOpenOption.CREATE, StandardOpenOption.WRITE);
                 FileLock lock = ch.lock()) {
                depth++;
                try {
                    return run(work);
                } finally {
                    depth--;
                }
            } catch (RemoteException e) {
                throw e;
            } catch (IOException e) {
                throw new RemoteException("server store: " + e.getMessage(), e);
            }
        }
    }

    private static <T> T run(Work<T> work) throws RemoteException {
        try {
            return work.run();
        } catch (RemoteException e) {
            throw e;
        } catch (IOException e) {
            throw new RemoteException("server store: " + e.getMessage(), e);
        }
    }

    static File file(String table, Object key) {
        return new File(new File(dir(), table), key + ".properties");
    }

    static Properties get(String table, Object key) throws IOException {
        File f = file(table, key);
        if (!f.isFile()) {
            return null;
        }
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
            p.load(r);
        }
        return p;
    }

    static void put(String table, Object key, Properties p) throws IOException {
        File f = file(table, key);
        f.getParentFile().mkdirs();
        try (Writer w = Files.newBufferedWriter(f.toPath(), StandardCharsets.UTF_8)) {
            p.store(w, null);
        }
    }

    static void delete(String table, Object key) {
        file(table, key).delete();
    }

    /** The keys of a table's records, numeric keys in numeric order. */
    static List<String> keys(String table) {
        List<String> keys = new ArrayList<String>();
        String[] names = new File(dir(), table).list();
        if (names != null) {
            for (String n : names) {
                if (n.endsWith(".properties")) {
                    keys.add(n.substring(0, n.length() - ".properties".length()));
                }
            }
        }
        keys.sort((a, b) -> a.matches("\\d+") && b.matches("\\d+")
                ? Long.compare(Long.parseLong(a), Long.parseLong(b)) : a.compareTo(b));
        return keys;
    }

    static List<Properties> all(String table) throws IOException {
        List<Properties> records = new ArrayList<Properties>();
        for (String key : keys(table)) {
            Properties p = get(table, key);
            if (p != null) {
                records.add(p);
            }
        }
        return records;
    }

    static int nextKey(String table) {
        int max = 0;
        for (String key : keys(table)) {
            if (key.matches("\\d{1,9}")) {
                max = Math.max(max, Integer.parseInt(key));
            }
        }
        return max + 1;
    }

    static byte[] getBytes(String table, String name) throws IOException {
        File f = new File(new File(dir(), table), name);
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    static void putBytes(String table, String name, byte[] data) throws IOException {
        File f = new File(new File(dir(), table), name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
    }

    static int getInt(Properties p, String key) {
        String v = p.getProperty(key);
        return v == null ? 0 : Integer.parseInt(v.trim());
    }

    static long getLong(Properties p, String key) {
        String v = p.getProperty(key);
        return v == null ? 0 : Long.parseLong(v.trim());
    }

    /** The record of the user with this id, or null. */
    static Properties user(int userID) throws IOException {
        return get("users", userID);
    }

    /** The record of the user with this eeray id (the login name, any case), or null. */
    static Properties userNamed(String eerayID) throws IOException {
        for (Properties p : all("users")) {
            if (p.getProperty("eerayID", "").equalsIgnoreCase(eerayID)) {
                return p;
            }
        }
        return null;
    }

    /** The page (numbered from 1) of the records, PAGE_SIZE a page. */
    static PageDto page(List<?> records, int page) {
        PageDto dto = new PageDto();
        dto.totalPages = (records.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        dto.page = Math.max(1, Math.min(page, dto.totalPages));
        int from = Math.min(records.size(), (dto.page - 1) * PAGE_SIZE);
        dto.records = records.subList(from, Math.min(records.size(), from + PAGE_SIZE)).toArray();
        return dto;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Field f : type.getDeclaredFields()) {
            int m = f.getModifiers();
            Class<?> t = f.getType();
            if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && (t.isPrimitive() || t == String.class)) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    /** Writes the DTO's fields into the record (a null text removes its key). */
    static Properties write(Object dto, Properties p) {
        try {
            for (Field f : fields(dto.getClass())) {
                Object v = f.get(dto);
                if (v == null) {
                    p.remove(f.getName());
                } else {
                    p.setProperty(f.getName(), v.toString());
                }
            }
            return p;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new DTO of the type holding the record's values; keys the type has no field for are skipped. */
    static <T> T read(Properties p, Class<T> type) {
        try {
            T dto = type.getDeclaredConstructor().newInstance();
            for (Field f : fields(type)) {
                String v = p.getProperty(f.getName());
                if (v == null) {
                    continue;
                }
                v = v.trim();
                Class<?> t = f.getType();
                if (t == int.class) {
                    f.setInt(dto, Integer.parseInt(v));
                } else if (t == long.class) {
                    f.setLong(dto, Long.parseLong(v));
                } else if (t == double.class) {
                    f.setDouble(dto, Double.parseDouble(v));
                } else if (t == String.class) {
                    f.set(dto, p.getProperty(f.getName()));
                }
            }
            return dto;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whether a record meets a search dto's criteria: each code (int) above 0 must be equal (0 is
     * the lists' empty "any" entry, -1 no choice), each text that isn't blank must be contained,
     * any case; a price is the index of its range in EerayConstants.initPrice's list, an average
     * evaluation the least one wanted.
     */
    static boolean matches(Object criteria, Object record) {
        try {
            for (Field f : fields(criteria.getClass())) {
                Object c = f.get(criteria);
                Object v = f.get(record);
                if (f.getType() == int.class) {
                    if ((Integer) c > 0 && !c.equals(v)) {
                        return false;
                    }
                } else if (f.getType() == String.class) {
                    String text = c == null ? "" : ((String) c).trim().toLowerCase();
                    if (text.length() > 0 && (v == null || !((String) v).toLowerCase().contains(text))) {
                        return false;
                    }
                } else if (f.getName().equals("price")) {
                    int range = (int) (double) (Double) c;
                    if (range > 0 && range != priceRange((Double) v)) {
                        return false;
                    }
                } else if (f.getName().equals("averageEvaluation")) {
                    if ((Double) c > 0 && (Double) v < (Double) c) {
                        return false;
                    }
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The price ranges per minute: 1 under 1, 2 from 1 to 5, 3 to 10, 4 to 50, 5 over 50. */
    private static int priceRange(double price) {
        double[] upper = {1, 5, 10, 50};
        int range = 1;
        while (range <= upper.length && price >= upper[range - 1]) {
            range++;
        }
        return range;
    }

    /** Field-by-field equality, as the generated beans compare. */
    static boolean sameFields(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (b == null || a.getClass() != b.getClass()) {
            return false;
        }
        return Arrays.equals(values(a), values(b));
    }

    static int hash(Object dto) {
        return Arrays.hashCode(values(dto));
    }

    private static Object[] values(Object dto) {
        List<Field> fields = fields(dto.getClass());
        Object[] values = new Object[fields.size()];
        try {
            for (int i = 0; i < values.length; i++) {
                values[i] = fields.get(i).get(dto);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }
}
