/*
 * An empty class with no fields or methods, so Gson writes it as {}.
 */
package com.selbevex.ma3ak.mvp.model.dto.vimeo;

public class MetaData {
}
