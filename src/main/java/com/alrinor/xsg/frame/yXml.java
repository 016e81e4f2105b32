/*
 * Parses an XML file or byte array into a DOM, or starts an empty document with one named root
 * element, and returns the root wrapped in a yXmlNode. Each call builds a new factory and builder
 * and replaces the static doc. That field is shared by every instance, and yXmlNode.AddNewNode
 * uses it to create elements, so the latest call decides which document new nodes belong to. Parse
 * or setup failures print a stack trace and return null.
 */
package com.alrinor.xsg.frame;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * xmlDocument的一个封装类
 */
public class yXml
{
	public static Document doc;
	//不加载外部实体
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			// Answers every external entity lookup with empty content, so a DOCTYPE that names an
			// outside file or URL parses without that content being read.
			return new InputSource(new StringReader(""));
		}
	};
	private DocumentBuilderFactory factory;
	private DocumentBuilder builder;
	private yXmlNode m_CXNode;
	private Element m_pXmlDoc;
	public yXmlNode Load(String filepath) {
		try {
			File file = new File(filepath);
			
            // A path that does not exist skips parsing and falls through to return null, with
            // nothing printed.
            if (file.exists()) {
            	factory = DocumentBuilderFactory.newInstance();
        		builder = factory.newDocumentBuilder();
        		builder.setEntityResolver(NO_EXTERNAL_ENTITIES);
                doc = builder.parse(file);
                m_pXmlDoc=doc.getDocumentElement();
        		m_CXNode=new yXmlNode(m_pXmlDoc);
        		return m_CXNode;
            }
           
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
	}

	public yXmlNode Load(final byte[] aData)
	{

		try {
			factory = DocumentBuilderFactory.newInstance();
    		builder = factory.newDocumentBuilder();
    		builder.setEntityResolver(NO_EXTERNAL_ENTITIES);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(aData);
            DataInputStream dis = new DataInputStream(byteArrayInputStream);
            doc = builder.parse(dis);
            m_pXmlDoc = doc.getDocumentElement();
            m_CXNode = new yXmlNode(m_pXmlDoc);
            return m_CXNode;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

    public yXmlNode CreateRootElement(String xmlString)
    {
    	try {			
    		factory = DocumentBuilderFactory.newInstance();
    		builder = factory.newDocumentBuilder();
    		doc=builder.newDocument();
    		Element rootNode=doc.createElement(xmlString);
    		doc.appendChild(rootNode);
    		m_CXNode=new yXmlNode(rootNode);
    		return m_CXNode;
		}catch(Exception e){
			e.printStackTrace();
		}
        return null;
    }
}
