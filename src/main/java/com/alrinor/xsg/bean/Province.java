/*
 * Pairs a province id with its name as strings.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

/**
 * Has no serialVersionUID, so the JVM derives one from the class shape.
 */
public class Province implements Serializable {
	public String provinceId;
	public String provincName;
}
