/*
 * Declares one abstract method, so implementations can be written as lambdas.
 */
package app.catalog;

/**
 * Maps a status code, given with its message, to the code that is reported.
 */
public interface CodeMapper {
    int map(int code, String message);
}
