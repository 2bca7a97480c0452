/*
 * Prepares an element's attribute maps before parsing. apply copies the common properties and
 * follows template chains through the factory so that inherited attributes fill gaps. It then
 * fills remaining gaps from the selector map and splits the result between a node map and a state
 * map. Subclasses steer the split with getMergeKeys and getSpecialKeys and may widen the template
 * keys. Without a factory no template lookup happens, and both inputs are copied straight into the
 * node map.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.preparser;

import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.entity.newparser.api.StyleApplier;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 预处理解析器。合并模板属性，并把属性分配到节点属性和带状态属性中。
 *
 */
public abstract class AbsPreParser implements StyleApplier {

    /**
     * 定义统一的上下层属性覆盖策略
     *
     */
    protected enum CoverPattern {
        /**
         * 下层覆盖上层
         */
        DOWN_UP,
        /**
         * 上层覆盖下层
         */
        UP_DOWN;
    }

    /**
     * 工厂类
     */
    protected ElementFactory source;

    /**
     * A null factory is accepted and turns apply into plain copying.
     */
    public AbsPreParser(ElementFactory context) {
        source = context;
    }

    /**
     * 依次查找模板属性指向的上层属性并合并，直到模板属性不再存在。
     *
     * @param properties
     *            合并前的下层属性
     * @param coverPattern
     *            上下层合并策略
     * @param specailKeys
     *            指向上层属性的模板字段
     */
    private void coverKeys(TreeMap properties, CoverPattern coverPattern,
            String[] specailKeys) {
        if (null == specailKeys || specailKeys.length == 0) {
            return;
        }

        for (String key : specailKeys) {
            // The visited set is per template key, so the same template can still be merged once
            // under each key.
            Set<String> visited = new HashSet<String>();
            while (properties.get(key) != null) {
                String templateName = (String) properties.get(key);
                TreeMap upProperties = source.attributesOf(templateName);
                // Removing the key before merging lets the template's own value for it come in,
                // which continues the chain. A missing, empty or already merged template ends it.
                properties.remove(key);

                // For example, TEMPLATE=A, where A holds TEMPLATE=B and B holds TEMPLATE=A: A and
                // B are merged, then A is found in visited and the loop stops with TEMPLATE
                // already removed.
                if (null == upProperties || upProperties.isEmpty()
                        || !visited.add(templateName)) {
                    break;
                }

                // With DOWN_UP, a value already present below, such as X=1 against the template's
                // X=2, stays 1, while keys only the template has are added.
                mergeEntries(properties, upProperties, coverPattern);
            }
        }
    }

    /**
     * 简单的将一个MAP中的内容拷贝到另一个MAP中。只是简单处理。包括类型不同只做Object处理
     *
     * @param to
     *            下层MAP，目标MAP
     * @param from
     *            上层MAP，来源MAP
     */
    private static void copyEntries(TreeMap to, TreeMap from) {
        for (Object entry : from.entrySet()) {
            // The cast is unchecked, so no type check happens here.
            Map.Entry<String, String> enterror = (Map.Entry<String, String>) entry;
            // Existing keys are overwritten, so of two copies into the same map the later one
            // wins.
            to.put(enterror.getKey(), enterror.getValue());
        }
    }

    /**
     * 覆盖MAP的数据。根据覆盖模式处理
     *
     * @param to
     *            下层MAP，目标MAP
     * @param from
     *            上层MAP，来源MAP
     * @param pattern
     *            覆盖模式
     */
    private static void mergeEntries(TreeMap to, TreeMap from,
            CoverPattern pattern) {
        for (Object entry : from.entrySet()) {
            Map.Entry<String, String> enterror = (Map.Entry<String, String>) entry;
            String key = enterror.getKey();
            String value = enterror.getValue();

            // A key that is absent below, or mapped to null, always takes the upper value.
            if (to.get(key) == null) {
                to.put(key, value);
            } else {
                // Only DOWN_UP keeps the lower value; UP_DOWN replaces it.
                if (pattern != CoverPattern.DOWN_UP) {
                    to.put(key, value);
                }
            }
        }
    }

    /**
     * 把MAP中的一部分内容移动到另一MAP中。
     *
     * @param from
     *            上层MAP，来源MAP
     * @param to
     *            下层MAP，目标MAP
     * @param moveKeys
     *            需要移动的关键字
     * @param moveDelete
     *            移动后是否从源删除
     */
    private static void moveKeys(TreeMap from, TreeMap to, String[] moveKeys,
            boolean moveDelete) {
        for (String key : moveKeys) {
            String value = (String) from.get(key);

            // Keys missing from the source are skipped, leaving any value already in the target.
            if (value != null) {
                to.put(key, (Object) value);
                // Removing a moved key keeps it from being copied again into the state map
                // afterwards.
                if (moveDelete) {
                    from.remove(key);
                }
            }
        }
    }

    /**
     * 执行预处理解析，合并下层属性
     */
    @Override
    public final void apply(TreeMap properties, TreeMap selectorMap,
            TreeMap nodeMap, TreeMap stateNodeMap) {
        // Both output maps are required; the input maps may be null or empty.
        if (null == stateNodeMap || null == nodeMap) {
            throw new NullPointerException(
                    "lowerCommonProp and specailProp is not null");
        }

        if (source == null) {
            // 没有工厂时不合并模板，直接拷贝属性

            if (selectorMap != null && !selectorMap.isEmpty()) {
                // Selector entries go first, so on a shared key the common properties, copied
                // second, win.
                copyEntries(nodeMap, selectorMap);
            }

            if (properties != null && !properties.isEmpty()) {
                copyEntries(nodeMap, properties);
            }
            return;
        }

        TreeMap curProp;
        if (null == properties || properties.isEmpty()) {
            curProp = new TreeMap();
        } else {
            // Working on a copy leaves the caller's properties untouched by template merging and
            // key removal.
            curProp = new TreeMap(properties);
        }

        // Templates are resolved before the selector merge, so an attribute set by a template
        // beats one from the selector.
        coverKeys(curProp, CoverPattern.DOWN_UP, getTemplateKeys());

        if (selectorMap != null && !selectorMap.isEmpty()) {
            // DOWN_UP lets the selector fill only keys that neither the element nor its templates
            // set.
            mergeEntries(curProp, selectorMap, CoverPattern.DOWN_UP);
        }

        String[] mergeKeys = getMergeKeys();

        boolean hasMergeKeys = (mergeKeys != null && mergeKeys.length > 0);

        String[] specialKeys = getSpecialKeys();

        boolean hasSpecialKeys = (specialKeys != null && specialKeys.length > 0);

        // With no merge keys, every attribute lands in the node map, and special keys are also
        // copied, not moved, into the state map.
        if (!hasMergeKeys) {
            copyEntries(nodeMap, curProp);

            if (hasSpecialKeys) {
                moveKeys(curProp, stateNodeMap, specialKeys, false);
            }
        } else {
            // With merge keys, those keys move to the node map and everything left goes to the
            // state map; for example, {SELECTOR=s, COLOR=red} gives node {SELECTOR=s} and state
            // {COLOR=red}. getSpecialKeys plays no part here.
            moveKeys(curProp, nodeMap, mergeKeys, true);

            copyEntries(stateNodeMap, curProp);
        }
    }

    /**
     * 获得需要移到节点属性中的属性名称，其余属性全部进入带状态属性列表。
     *
     * @return 需要移动的属性名称
     */
    protected abstract String[] getMergeKeys();

    /**
     * 获得需要同时拷贝到带状态属性列表中的属性名称。
     *
     * @return 需要拷贝的属性名称
     */
    protected abstract String[] getSpecialKeys();

    /**
     * 获得需要继承的模板属性名称。
     *
     * @return 模板属性名称
     */
    public String[] getTemplateKeys() {
        // Overriding this sets which keys start template chains and the order in which they are
        // resolved.
        return new String[] { "TEMPLATE" }; // 按下层覆盖上层的合并策略合并上层属性。
    }
}
