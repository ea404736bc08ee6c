package com.core.cbx.common.convert;

/**
 * 类型转换器.
 */
public interface Converter<T> {

    /**
     * 将输入转换为指定的类型.
     * <p>
     * To convert the type.
     * </p>
     * 
     * @param value
     *            输入值（input value）
     * @return 如果输入为null，则直接返回null；<br>
     *         If the input is null,return null;<br>
     *         无法转换，直接报错，抛出运行时异常；<br>
     *         Unable to convert, directly error, throw run-time exceptions;<br>
     *         否则调用java提供的转换方法，返回.<br>
     */
    T doConvert(Object value);

    /**
     * 将输入转换为指定的类型.
     * <p>
     * To convert the type.
     * </p>
     * 
     * @param value
     *            输入值（input value）
     * @param defaultValue
     *            默认值（default value）
     * @return <br>
     *         如果输入为null，或者无法转换时则返回默认值；<br>
     *         Return default value if input value is null or can't be convert.<br>
     *         否则调用 {@link #doConvert(Object)}，返回值.
     */
    T doConvert(Object value, T defaultValue);

}
