/*
 * Empty serializable type, so it can be passed as an intent extra.
 */
package com.selvobex.xietong.app.task.add.model;

import java.io.Serializable;

public class TaskInfo implements Serializable {
}
