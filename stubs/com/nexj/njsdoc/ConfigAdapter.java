// Stand-in for the NJSDoc documentation library, which can't be had here: the type of the
// adapter that a project's configuration script calls.
package com.nexj.njsdoc;

/**
 * Adapter through which a configuration script defines execution models.
 */
public interface ConfigAdapter {
}
