/*
 * A CodeMapper that returns every code unchanged and ignores the message. One shared instance
 * serves all callers.
 */
package app.catalog;

public final class IdentityMapper implements CodeMapper {

    public static final CodeMapper INSTANCE = new IdentityMapper();

    @Override
    public final int map(int code, String message) {
        return code;
    }
}
