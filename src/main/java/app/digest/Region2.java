/*
 * One region's name with district names and postal codes in matching positions.
 */
package app.digest;

import java.util.ArrayList;

public final class Region2 {
    public String country;
    public ArrayList districts;
    public ArrayList postalCodes;
}
