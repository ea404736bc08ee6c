package com.core.cbx.common.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class FreemarkerUtilTest {

    @Test
    public void rendersATemplateFromTheTemplateFolder() throws Exception {
        Map<String, Object> model = new HashMap<String, Object>();
        model.put("name", "Ann");
        model.put("items", Arrays.asList("a", "b"));
        assertEquals("Hello Ann, a, b!\n", FreemarkerUtil.processTemplateIntoString("greeting.ftl", model));
    }
}
