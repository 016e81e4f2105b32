/*
 * Wraps a DOM Element with lookups for attributes, text, child nodes and descendants by tag name,
 * and a way to append a new child; each lookup that returns a node wraps it in a fresh yXmlNode.
 */
package com.alrinor.xsg.frame;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Node节点的一个封装类
 */
public class yXmlNode
{
	public class XmlAttribute
	{
		public String strName;
		public String strValue;
	};
	public Element m_pXmlDoc;
	public  yXmlNode(Node aNode)
	{
		// The node must be an Element; any other node type, such as a text child, fails this cast
		// with ClassCastException.
		m_pXmlDoc=(Element) aNode;
	}
	
	public  String GetAttribute(final String aName)
    {
        return m_pXmlDoc.getAttribute(aName);
    }
	
	//返回该节点的值
    public String GetValue()
    {
        NodeList subNodeList = m_pXmlDoc.getChildNodes();
        return subNodeList != null && subNodeList.getLength() > 0 ? m_pXmlDoc.getChildNodes().item(0).getNodeValue() : "";
    }
    
    /// <summary>
    /// 获取指定的元素
    /// </summary>
    /// <param name="subname">指定的元素名</param>
    /// <returns>指定的元素</returns>
    public yXmlNode GetSubNode(final String subname)
    {
    	// Searches all descendants in document order, not only direct children, and keeps the
    	// first match; no match gives null.
    	NodeList subNodeList = m_pXmlDoc.getElementsByTagName(subname);
        return subNodeList != null && subNodeList.getLength() > 0 ? new yXmlNode(subNodeList.item(0)) : null;
    }
    
    public yXmlNode GetSubNode(final int index)
    {
    	return m_pXmlDoc.getChildNodes().getLength()  > index ? new yXmlNode(m_pXmlDoc.getChildNodes().item(index)) : null;
    }
    
    /// <summary>
    /// 子节点的个数
    /// </summary>
    /// <returns>个数</returns>
    public int getSubNodeNum()
    {
        return m_pXmlDoc.getChildNodes().getLength();
    }
    
    /// <summary>
    /// 新建节点
    /// </summary>
    /// <param name="aName">指定新节点名字</param>
    public void AddNewNode(final String aName)
    {
    	//从哪创建的新的节点,就在哪添加节点
    	Element node=yXml.doc.createElement(aName);
    	// yXml.doc must be the document this node belongs to, or the DOM refuses the append with a
    	// DOMException.
    	m_pXmlDoc.appendChild(node);
    }
}
