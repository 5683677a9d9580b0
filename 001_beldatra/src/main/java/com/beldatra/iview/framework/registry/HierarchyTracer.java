/*
 * Writes indented trace lines for a nested structure: the stack depth counts the current level,
 * and each line gets the prefix once per level. pushOut goes one level deeper before writing, and
 * popOut writes before leaving, so an opening line and its closing line get the same indent.
 */
package com.beldatra.iview.framework.registry;

import com.beldatra.iview.util.log.IviewLogger;

import java.util.Stack;

/**
 * <p>Title:HierarchyTracer</p>
 *
 * <p>Description: 插件扩展点启动时日志</p>
 */
class HierarchyTracer {

	private static IviewLogger logger = IviewLogger.getLogger(RegistryPluginActivator.class, "IVIEW");

	private Stack<String> hierarchys = null;

	private String sepcialPreffix = null;

	public HierarchyTracer(String sepcialPreffix) {
		this.sepcialPreffix = sepcialPreffix;
		hierarchys = new Stack<String>();
	}

	public void out(String message) {

		StringBuffer sb = new StringBuffer(10);

		int pushCount = hierarchys.size();
		for (int i = 0; i < pushCount; i++) {
			sb.append(sepcialPreffix);
		}
		sb.append(message);

		logger.trace(sb.toString());

	}

	public void pushOut(String message) {
		pushHierarchy();
		out(message);
	}

	private void pushHierarchy() {
		hierarchys.push(sepcialPreffix);
	}

	public void popOut(String message) {
		out(message);
		popHierarchy();
	}

	private void popHierarchy() {
		hierarchys.pop();
	}

}
