// Stand-in for the NJSDoc documentation library, which can't be had here: the type of the
// adapter through which a configuration script adds a recipe's steps.
package com.nexj.njsdoc;

/**
 * Adapter through which a configuration script adds steps to a recipe.
 */
public interface RecipeAdapter {
}
