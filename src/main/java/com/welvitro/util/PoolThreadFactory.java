/*
 * Creates threads named after a pool plus a running number, each set to the factory's daemon flag,
 * and logs every creation together with the creating thread.
 */
package com.welvitro.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PoolThreadFactory implements ThreadFactory
{
   private static final Log LOG = LogFactory.getLog(PoolThreadFactory.class);

   private String poolName;
   private AtomicInteger threadCount = new AtomicInteger(1);
   private boolean daemon;

   public PoolThreadFactory(String poolName)
   {
      this(poolName, false);
   }

   public PoolThreadFactory(String poolName, boolean daemon)
   {
      this.poolName = poolName;
      this.daemon = daemon;
   }

   public Thread newThread( Runnable r )
   {
      // getAndIncrement gives each concurrent call its own number, so a pool named "io" yields
      // "io-1", "io-2", and so on.
      Thread result = new Thread( r, poolName + "-" + threadCount.getAndIncrement() );
      result.setDaemon(daemon);
      LOG.info( "Thread " + result.getName() + " created by thread " + Thread.currentThread().getName() );
      return result;
   }
}
