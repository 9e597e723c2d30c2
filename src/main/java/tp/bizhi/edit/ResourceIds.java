/*
 * Holds a fixed public array of three integer constants.
 */
package tp.bizhi.edit;

public final class ResourceIds {
    public static final int[] ids = {2130903484, 2130903487, 2130903692};
}
