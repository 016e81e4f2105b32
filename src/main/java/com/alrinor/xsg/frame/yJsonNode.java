/*
 * Wraps either a JSONObject or a JSONArray and reads values from it by key or by index. Key
 * lookups treat a missing or JSON-null value as empty and return "" for strings, 0 for numbers,
 * false for booleans and null for nested nodes. Nested results come back as new yJsonNode
 * instances, so chained calls can walk a document. Each constructor fills only one of the two
 * fields, so key methods need an object node, index methods need an array node, and the other
 * field stays null.
 */
package com.alrinor.xsg.frame;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 节点对象 功能：获取节点下的各个值
 */
public class yJsonNode {
	/** json对象 */
	private JSONObject m_pJsonDoc;
	/** jarr对象 */
	private JSONArray m_JSONArray;

	/**
	 * 构造方法
	 */
	public yJsonNode(String m_pBuffer) throws JSONException {
		// Throws JSONException when the text is not a JSON object.
		m_pJsonDoc = new JSONObject(m_pBuffer);
	}

	/**
	 * 构造方法
	 */
	public yJsonNode(JSONObject m_pJsonDoc) {
		this.m_pJsonDoc = m_pJsonDoc;
	}

	/**
	 * 构造方法
	 */
	public yJsonNode(JSONArray m_JSONArray) {
		this.m_JSONArray = m_JSONArray;
	}

	/**
	 * 为获取Json下的字符串函数
	 * 
	 * @throws JSONException
	 */
	public String getString(String sublabel) 
	throws JSONException
	{
		// isNull is true both for an absent key and for a JSON null, so {"a":null} and {} both
		// give "" for "a".
		return m_pJsonDoc.isNull(sublabel) ? "" : m_pJsonDoc
				.getString(sublabel);
	}

	/**
	 * 为获取Json下的Int函数
	 * 
	 * @throws JSONException
	 */
	public int getInt(String sublabel) 
	throws JSONException 
	{
		// A value that is present but cannot be read as an int still throws JSONException.
		return m_pJsonDoc.isNull(sublabel) ? 0 : m_pJsonDoc.getInt(sublabel);
	}

	/**
	 * 为获取Json下的Long函数
	 * 
	 * @throws JSONException
	 */
	public long getLong(String sublabel) 
	throws JSONException 
	{
		return m_pJsonDoc.isNull(sublabel) ? 0 : m_pJsonDoc.getLong(sublabel);
	}

	/**
	 * 为获取Json下的Double函数
	 * 
	 * @throws JSONException
	 */
	public double getDouble(String sublabel) 
	throws JSONException
	{
		return m_pJsonDoc.isNull(sublabel) ? 0 : m_pJsonDoc.getDouble(sublabel);
	}

	/**
	 * 为获取Json下的boolean函数
	 * 
	 * @throws JSONException
	 */
	public boolean getBoolean(String sublabel) 
	throws JSONException
	{
		return m_pJsonDoc.isNull(sublabel) ? false : m_pJsonDoc.getBoolean(sublabel);
	}

	/**
	 * 为获取Json下的jsonarray函数
	 * 
	 * @throws JSONException
	 */
	public yJsonNode getJSONArray(String sublabel) 
	throws JSONException 
	{
		// Gives null rather than an empty node for a missing array, so callers must check the
		// result before calling getArraylength on it.
		return m_pJsonDoc.isNull(sublabel) ? null : new yJsonNode(m_pJsonDoc.getJSONArray(sublabel));
	}

	/**
	 * 为获取Json下的jsonobject函数
	 * 
	 * @throws JSONException
	 */
	public yJsonNode getJSONObject(String subname) 
	throws JSONException
	{
		return m_pJsonDoc.isNull(subname) ? null : new yJsonNode(m_pJsonDoc.getJSONObject(subname));
	}

	/**
	 * 获得子结点的数量
	 */
	public int GetSubNodeLength() 
	{
		// Number of keys in the object node.
		return m_pJsonDoc.length();
	}

	/**
	 * 为获取Json下的字符串函数
	 * 
	 * @throws JSONException
	 */
	public String getString(int pos)
	throws JSONException 
	{
		// Index lookups have no null default and throw JSONException when pos is out of range or
		// the element has the wrong type.
		return m_JSONArray.getString(pos);
	}

	/**
	 * 为获取Json下的Int函数
	 * 
	 * @throws JSONException
	 */
	public int getInt(int pos) 
	throws JSONException 
	{
		return m_JSONArray.getInt(pos);
	}

	/**
	 * 为获取Json下的Double函数
	 * 
	 * @throws JSONException
	 */
	public double getDouble(int pos)
	throws JSONException 
	{
		return m_JSONArray.getDouble(pos);
	}

	/**
	 * 为获取Json下的boolean函数
	 * 
	 * @throws JSONException
	 */
	public boolean getBoolean(int pos)
	throws JSONException 
	{
		return m_JSONArray.getBoolean(pos);
	}

	public yJsonNode getJSONObject(int arrayIndex) 
	throws JSONException 
	{
		// Unlike the key-based getJSONObject, a null element throws here instead of returning
		// null.
		return new yJsonNode(m_JSONArray.getJSONObject(arrayIndex));
	}

	/**
	 * 为获取Json下的jsonarray函数
	 * 
	 * @throws JSONException
	 */
	public yJsonNode getJSONArray(int arrayIndex)
	throws JSONException 
	{
		return new yJsonNode(m_JSONArray.getJSONArray(arrayIndex));
	}

	public int getArraylength() 
	{
		return m_JSONArray.length();
	}

	/**
	 * 返回子节点信息字符串
	 */
	public String toNodeString() 
	{
		// Usable only on an object node; toArrayString is usable only on an array node.
		return m_pJsonDoc.toString();
	}

	/**
	 * 返回Array数组信息字符串
	 */
	public String toArrayString()
	{
		return m_JSONArray.toString();
	}
}
