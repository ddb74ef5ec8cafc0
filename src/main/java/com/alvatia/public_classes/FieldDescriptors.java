/*
 * Builds a fixed table of shared descriptor objects once, when the class is first initialised, and
 * offers one small mapping helper. The static block builds each PreferenceStore from a
 * ResultMapper or KeySelector plus a ResultConverter or ResultTransformer, always with 4 as the
 * first argument. Each DescriptorPair is built from just two parts. Every public field is final
 * and assigned exactly once in that block, so it refers to the same object for the life of the
 * class. mapOrFalse does not touch the table.
 */
package com.alvatia.public_classes;

public abstract class FieldDescriptors {
   /**
    * Each field name records the constructor arguments it was built from; for example,
    * mapper16Converter6 holds ResultMapper(16) with ResultConverter(6). If those numbers change,
    * the name should change with them.
    */
   public static final PreferenceStore mapper16Converter6;
   public static final PreferenceStore mapper28Converter18;
   public static final PreferenceStore selector5Converter20;
   public static final PreferenceStore selector7Converter21;
   public static final PreferenceStore mapper14Converter3;
   public static final PreferenceStore mapper25Converter14;
   public static final PreferenceStore selector6Converter22;
   public static final PreferenceStore selector8Converter23;
   public static final PreferenceStore selector9Transformer23;
   public static final PreferenceStore mapper10Transformer25;
   public static final PreferenceStore mapper11Transformer26;
   public static final PreferenceStore mapper12Transformer27;
   public static final PreferenceStore mapper13Transformer28;
   public static final PreferenceStore mapper15Transformer29;
   public static final PreferenceStore mapper18Converter1;
   public static final DescriptorPair textCodecPair;
   public static final DescriptorPair mapper19Converter2;
   public static final DescriptorPair mapper20Converter4;
   public static final DescriptorPair mapper21Converter5;
   public static final PreferenceStore mapper22Converter7;
   public static final PreferenceStore mapper23Converter8;
   public static final DescriptorPair mapper24Converter9;
   public static final DescriptorPair mapper26Converter10;
   public static final DescriptorPair mapper27Converter11;
   public static final PreferenceStore mapper29Converter12;
   public static final PreferenceStore selector0Converter13;
   public static final PreferenceStore selector1Converter15;
   public static final DescriptorPair selector2Converter16;
   public static final DescriptorPair selector3Converter17;
   public static final DescriptorPair selector4Converter19;

   static {
      // The locals mapper, converter, transformer and selector are reassigned before each
      // construction, so every store or pair gets its own newly built parts, and moving a line
      // changes which parts a field receives. In this block each ResultMapper id from 9 to 29,
      // each ResultConverter id from 0 to 23, each ResultTransformer id from 23 to 29 and each
      // KeySelector id from 0 to 9 is used exactly once.
      ResultMapper mapper = new ResultMapper(9);
      ResultTransformer transformer = new ResultTransformer(24);
      new PreferenceStore(4, mapper, transformer);
      mapper = new ResultMapper(16);
      ResultConverter converter = new ResultConverter(6);
      mapper16Converter6 = new PreferenceStore(4, mapper, converter);
      mapper = new ResultMapper(28);
      converter = new ResultConverter(18);
      mapper28Converter18 = new PreferenceStore(4, mapper, converter);
      KeySelector selector = new KeySelector(5);
      converter = new ResultConverter(20);
      selector5Converter20 = new PreferenceStore(4, selector, converter);
      selector = new KeySelector(7);
      converter = new ResultConverter(21);
      selector7Converter21 = new PreferenceStore(4, selector, converter);
      mapper = new ResultMapper(14);
      converter = new ResultConverter(3);
      mapper14Converter3 = new PreferenceStore(4, mapper, converter);
      mapper = new ResultMapper(25);
      converter = new ResultConverter(14);
      mapper25Converter14 = new PreferenceStore(4, mapper, converter);
      selector = new KeySelector(6);
      converter = new ResultConverter(22);
      selector6Converter22 = new PreferenceStore(4, selector, converter);
      selector = new KeySelector(8);
      converter = new ResultConverter(23);
      selector8Converter23 = new PreferenceStore(4, selector, converter);
      selector = new KeySelector(9);
      transformer = new ResultTransformer(23);
      selector9Transformer23 = new PreferenceStore(4, selector, transformer);
      mapper = new ResultMapper(10);
      transformer = new ResultTransformer(25);
      mapper10Transformer25 = new PreferenceStore(4, mapper, transformer);
      mapper = new ResultMapper(11);
      transformer = new ResultTransformer(26);
      mapper11Transformer26 = new PreferenceStore(4, mapper, transformer);
      mapper = new ResultMapper(12);
      transformer = new ResultTransformer(27);
      mapper12Transformer27 = new PreferenceStore(4, mapper, transformer);
      mapper = new ResultMapper(13);
      transformer = new ResultTransformer(28);
      mapper13Transformer28 = new PreferenceStore(4, mapper, transformer);
      mapper = new ResultMapper(15);
      transformer = new ResultTransformer(29);
      mapper15Transformer29 = new PreferenceStore(4, mapper, transformer);
      mapper = new ResultMapper(17);
      converter = new ResultConverter(0);
      new PreferenceStore(4, mapper, converter);
      mapper = new ResultMapper(18);
      converter = new ResultConverter(1);
      mapper18Converter1 = new PreferenceStore(4, mapper, converter);
      // This is the only entry built from the shared singletons TextEncoder.INSTANCE and
      // TextDecoder.INSTANCE rather than new objects, so its parts are shared with every other
      // user of those singletons.
      textCodecPair = new DescriptorPair(TextEncoder.INSTANCE, TextDecoder.INSTANCE);
      mapper = new ResultMapper(19);
      converter = new ResultConverter(2);
      mapper19Converter2 = new DescriptorPair(mapper, converter);
      mapper = new ResultMapper(20);
      converter = new ResultConverter(4);
      mapper20Converter4 = new DescriptorPair(mapper, converter);
      mapper = new ResultMapper(21);
      converter = new ResultConverter(5);
      mapper21Converter5 = new DescriptorPair(mapper, converter);
      mapper = new ResultMapper(22);
      converter = new ResultConverter(7);
      mapper22Converter7 = new PreferenceStore(4, mapper, converter);
      mapper = new ResultMapper(23);
      converter = new ResultConverter(8);
      mapper23Converter8 = new PreferenceStore(4, mapper, converter);
      mapper = new ResultMapper(24);
      converter = new ResultConverter(9);
      mapper24Converter9 = new DescriptorPair(mapper, converter);
      mapper = new ResultMapper(26);
      converter = new ResultConverter(10);
      mapper26Converter10 = new DescriptorPair(mapper, converter);
      mapper = new ResultMapper(27);
      converter = new ResultConverter(11);
      mapper27Converter11 = new DescriptorPair(mapper, converter);
      mapper = new ResultMapper(29);
      converter = new ResultConverter(12);
      mapper29Converter12 = new PreferenceStore(4, mapper, converter);
      selector = new KeySelector(0);
      converter = new ResultConverter(13);
      selector0Converter13 = new PreferenceStore(4, selector, converter);
      selector = new KeySelector(1);
      converter = new ResultConverter(15);
      selector1Converter15 = new PreferenceStore(4, selector, converter);
      selector = new KeySelector(2);
      converter = new ResultConverter(16);
      selector2Converter16 = new DescriptorPair(selector, converter);
      selector = new KeySelector(3);
      converter = new ResultConverter(17);
      selector3Converter17 = new DescriptorPair(selector, converter);
      selector = new KeySelector(4);
      converter = new ResultConverter(19);
      selector4Converter19 = new DescriptorPair(selector, converter);
   }

   /**
    * Returns the mapper's result for a non-null value. It returns Boolean.FALSE when value is
    * null, in which case mapper is never called, or when the mapper yields null. Example:
    * mapOrFalse(null, m) gives FALSE without touching m; if m.map("a") returns "A" the result is
    * "A", and if it returns null the result is FALSE. A mapper that itself returns Boolean.FALSE
    * gives a result that callers cannot tell apart from the fallback.
    */
   public static final Object mapOrFalse(Object value, ValueMapper mapper) {
      if (value != null) {
         Object mapped = mapper.map(value);
         if (mapped != null) {
            return mapped;
         }
      }

      return Boolean.FALSE;
   }
}
