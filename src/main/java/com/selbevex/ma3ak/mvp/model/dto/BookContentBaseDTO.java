package com.selbevex.ma3ak.mvp.model.dto;

/**
 * this class is the base for {@link ContentDTO}
 */
public class BookContentBaseDTO {
}
