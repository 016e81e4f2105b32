/*
 * Runnable that the CloudResponse constructor starts on a new thread, so that saveApkInfos writes
 * the parsed results off the calling thread.
 */
package com.jallaren.antivirus.cloud.response;

import com.jallaren.antivirus.support.DebugLog;

final class ReloadTask implements Runnable
{
  final CloudResponse owner;

  ReloadTask(CloudResponse response)
  {
    this.owner = response;
  }

  @Override
  public final void run()
  {
    DebugLog.debug("CloudResponse", "indertApkData 1");
    this.owner.saveApkInfos();
    DebugLog.debug("CloudResponse", "indertApkData 2");
  }
}
