/*
 * An empty subclass of the support FileProvider; it inherits all of its behaviour.
 */
package org.cocos2dx.javascript;

import android.support.v4.content.FileProvider;

public class QireFileProvider extends FileProvider {
}
