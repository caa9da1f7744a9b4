/*
 * Stand-in for the maker's web-service server (see Store): the professional records behind
 * UserManager.registerAs*, the *Manage update*Info calls and their searches. A record is
 * <table>/<userID>.properties (teachers, syrevels, trainers, experts, lawyers, doctors) holding
 * what the professional entered; the person's own fields (name, sex, place, eeray id, roles,
 * IM addresses) are taken from the user's record when it is read, and the average evaluation from
 * the user's evaluated sessions of that consult type (sessionHistory).
 */
package eeray.generated;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import i18n.EerayConstants;

final class Professionals {

    private static final String[] FROM_USER = {"netName", "sex", "country", "province", "city",
        "eerayID", "role", "imMark", "imIDs", "imPriority"};

    private Professionals() {
    }

    private static String table(Class<?> type) {
        return type.getSimpleName().replace("Dto", "").toLowerCase() + "s";
    }

    private static String idField(Class<?> type) {
        String name = type == SyreVelDto.class ? "Teacher" : type.getSimpleName().replace("Dto", "");
        return Character.toLowerCase(name.charAt(0)) + name.substring(1) + "ID";
    }

    private static int role(Class<?> type) {
        return type == TeacherDto.class ? EerayConstants.TEACHER
                : type == SyreVelDto.class ? EerayConstants.SYREVEL
                : type == TrainerDto.class ? EerayConstants.TRAINER
                : type == ExpertDto.class ? EerayConstants.EXPERT
                : type == LawyerDto.class ? EerayConstants.LAWYER : EerayConstants.DOCTOR;
    }

    /** What the professional entered: the dto without the fields the server fills in. */
    private static Properties entered(Object dto) {
        Properties p = Store.write(dto, new Properties());
        for (String key : FROM_USER) {
            p.remove(key);
        }
        p.remove("language");
        p.remove("averageEvaluation");
        return p;
    }

    /** Stores the record of the stub's user and gives the user that role. */
    static void register(final org.apache.axis.client.Stub stub, final Object dto) throws RemoteException {
        final Class<?> type = dto.getClass();
        Store.locked(() -> {
            Properties user = Store.userNamed(String.valueOf(stub.getUsername()));
            if (user == null) {
                throw new RemoteException("no user " + stub.getUsername());
            }
            int id = Store.getInt(user, "userID");
            if (Store.get(table(type), id) != null) {
                throw new RemoteException("already registered as " + type.getSimpleName().replace("Dto", ""));
            }
            Properties record = entered(dto);
            record.setProperty(idField(type), String.valueOf(id));
            Store.put(table(type), id, record);
            user.setProperty("role", String.valueOf(Store.getInt(user, "role") | (1 << role(type))));
            Store.put("users", id, user);
            return null;
        });
    }

    /** Changes the stored record with what the dto brings (its id names the record; the currency stays). */
    static void update(final Object dto) throws RemoteException {
        final Class<?> type = dto.getClass();
        Store.locked(() -> {
            Properties sent = entered(dto);
            int id = Store.getInt(sent, idField(type));
            Properties record = Store.get(table(type), id);
            if (record == null) {
                throw new RemoteException("not registered as " + type.getSimpleName().replace("Dto", ""));
            }
            sent.remove("currency");
            record.putAll(sent);
            Store.put(table(type), id, record);
            return null;
        });
    }

    /** The page of the records of the criteria's kind that meet them. */
    static PageDto find(final int page, final Object criteria) throws RemoteException {
        final Class<?> type = criteria.getClass();
        return Store.locked(() -> {
            List<Properties> history = Store.all("sessionHistory");
            List<Object> found = new ArrayList<Object>();
            for (Properties record : Store.all(table(type))) {
                Object dto = read(type, record, history);
                if (dto != null && Store.matches(criteria, dto)) {
                    found.add(dto);
                }
            }
            return Store.page(found, page);
        });
    }

    /** The record joined with its user's fields; null when the user no longer holds the role. */
    private static Object read(Class<?> type, Properties record, List<Properties> history) throws IOException {
        int id = Store.getInt(record, idField(type));
        Properties user = Store.user(id);
        if (user == null || (Store.getInt(user, "role") & (1 << role(type))) == 0) {
            return null;
        }
        Properties p = new Properties();
        p.putAll(record);
        for (String key : FROM_USER) {
            if (user.containsKey(key)) {
                p.setProperty(key, user.getProperty(key));
            }
        }
        // A trainer's language is the trainer's own; a foreign teacher's is the one taught.
        if (type == TrainerDto.class && user.containsKey("language")) {
            p.setProperty("language", user.getProperty("language"));
        } else if (type == SyreVelDto.class && record.containsKey("teachLanguage")) {
            p.setProperty("language", record.getProperty("teachLanguage"));
        }
        int sum = 0;
        int count = 0;
        for (Properties s : history) {
            int evaluation = Store.getInt(s, "evaluation");
            if (Store.getInt(s, "servantID") == id && Store.getInt(s, "consultType") == role(type) && evaluation > 0) {
                sum += evaluation;
                count++;
            }
        }
        p.setProperty("averageEvaluation", String.valueOf(count == 0 ? 0.0 : (double) sum / count));
        return Store.read(p, type);
    }
}
