/*
 * Helpers for a UnionPay plugin payment, reached through one lazily created instance. buildPayXML
 * returns fixed request XML as bytes. startPayPage sends those bytes in a Bundle to the plugin
 * activity named by UnionpayConstant. parseUnionPayBackData reads the respCode value from the XML
 * the plugin returns. The expected order is build, start, then parse the returned bytes.
 */
package com.alrinor.xsg.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class BizCoreProcess
{
  public static BizCoreProcess createCoreProcess()
  {
    // The first call creates the instance; later calls return the one held in the public static
    // field.
    if (bizCoreProcess == null)
    {
      bizCoreProcess = new BizCoreProcess();
    }
    return bizCoreProcess;
  }

  public byte[] buildPayXML()
  {
    // The content is constant: every call returns the same bytes, whatever the order.
    String testSrt = "<?xml version='1.0' encoding='utf-8' standalone='yes' ?><info version=\"1.0.0\"><application>LanchPay.Rsp</application><merchantId>898000000000002</merchantId><merchantOrderId>201205211113306</merchantOrderId><merchantOrderTime>20120521111330</merchantOrderTime><sign>pAzB3NPkB1s/7kzKsLLgZv4aIiE4S0ftjWodJkuyn+AQ1DYBwxGQ9kutOQJfHkeh20A8N4kYjwooan9nyCLmg25juJhS2Ij0OphNQTu3PVBsA6ttxRMDT27oi3TyRxPcH3u/U7ViO+HfR+kBiU+pU2CH2+1DopOcZvZdQ6FMRx8=</sign><payResultUrl>http://203.0.113.10/PayRecvWeb/MerNotifyResult</payResultUrl></info>";
    return testSrt.getBytes();
  }

  public void startPayPage(byte[] sendData, Activity context)
  {
    Intent localIntent = new Intent(UnionpayConstant.PLUGIN_ACTION);
    // The literal equals UnionpayConstant.CMD_PAY_PLUGIN. The package value comes from
    // MERCHANT_ACTION.
    localIntent.putExtra("action_cmd", "cmd_pay_plugin");
    Bundle localBundle = new Bundle();
    localBundle.putByteArray("xml", sendData);
    localBundle.putString("merchantPackageName", UnionpayConstant.MERCHANT_ACTION);
    localIntent.putExtras(localBundle);
    // If no activity handles PLUGIN_ACTION, startActivity throws ActivityNotFoundException, which
    // this method does not catch.
    context.startActivity(localIntent);
  }
  public static String parseUnionPayBackData(byte[] xml)
  {
      
          try {
              InputStream inStream = new ByteArrayInputStream(xml);
              XmlPullParser parser = Xml.newPullParser();
              parser.setInput(inStream, "UTF-8");
              

              int eventType = parser.getEventType();
              
              // Returns the trimmed text of the first respCode tag, matched case-insensitively,
              // e.g. "<respCode> 0000 </respCode>" gives "0000". It returns null when no such tag
              // exists, when parsing fails, or when xml is null, since the resulting exception is
              // caught.
              while(eventType!=XmlPullParser.END_DOCUMENT){
                  switch(eventType)
                  {
                  case XmlPullParser.START_TAG:
                      if(parser.getName().equalsIgnoreCase("respCode"))
                          return parser.nextText().trim();
                      
                      break;
                  }
                  eventType = parser.next();
              }
          } catch (Exception e) {
              e.printStackTrace();
          }
      
      return null;
  }
  public static BizCoreProcess bizCoreProcess = null;
}
