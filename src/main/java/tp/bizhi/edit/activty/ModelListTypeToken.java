/*
 * Gson type token describing a list of bzModel, used to parse a category's JSON.
 */
package tp.bizhi.edit.activty;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import tp.bizhi.edit.entity.bzModel;

public final class ModelListTypeToken extends TypeToken<List<? extends bzModel>> {
    ModelListTypeToken() {
    }
}
