/*
 * Builds the object container at startup by reflection over the scanned classes. init gathers
 * classes from the boot class's package and the framework's own, then runs four passes in a fixed
 * order. Controllers register their request paths, and annotated classes are instantiated and
 * wired by @Autowired field type. Next, @Bean methods of configuration classes add more objects,
 * and configuration objects implementing WebMvcConfigurer receive their callbacks. Each pass reads
 * and writes HandContainer's static maps, so every later pass depends on what the earlier ones
 * stored.
 */
package cn.belvenex.boot.load;

import cn.belvenex.boot.CatBootApplication;
import cn.belvenex.boot.annotation.Autowired;
import cn.belvenex.boot.annotation.Bean;
import cn.belvenex.boot.annotation.Configuration;
import cn.belvenex.boot.annotation.Controller;
import cn.belvenex.boot.annotation.RequestMapping;
import cn.belvenex.boot.annotation.Service;
import cn.belvenex.boot.interceptor.WebMvcConfigurer;
import cn.belvenex.boot.util.FileClassUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.juli.logging.Log;
import org.apache.juli.logging.LogFactory;

/**
 * 类加载器
 *
 */
public class LoadClassHand {
    public final static Log logger = LogFactory.getLog(CatBootApplication.class);

    /**
     * 实例化容器
     *
     * @param bootClass
     */
    public static void init(Class bootClass) {
        // Any exception here stops startup, so no server runs with a partly filled container.
        try {
            // 获取所有类
            List<Class<?>> list = FileClassUtil.getClasses(bootClass.getPackage().getName());
            // 添加内部类
            list.addAll(FileClassUtil.getClasses(CatBootApplication.class.getPackage().getName()));
            // A boot package inside or around the framework's own is scanned once.
            list = list.stream().distinct().collect(Collectors.toList());
            // 第一步加载控制器
            /**
             * 要将路径添加到容器
             */
            loadControllers(list);
            // 第二步加载bean
            /***
             * 添加并将同时存在的方法添加
             */
            loadBean(list);
            // 第三步触发自动装配
            autoAwareBean();
            // This must follow autoAwareBean, because addInterceptors arguments such as the
            // InterceptorRegistry exist in the container only after the @Bean methods have run.
            autoConfigure();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 加载控制器
     *
     * @param list
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    private static void loadControllers(List<Class<?>> list) throws IllegalAccessException, InstantiationException {
        // Each @Controller class is created through its no-argument constructor and stored under
        // its type name. Only methods declared in the class itself, of any visibility, are checked
        // for @RequestMapping.
        for (Class<?> classObj : list) {

            if (!classObj.isAnnotationPresent(Controller.class)) {
                continue;
            }
            Controller controller = classObj.getAnnotation(Controller.class);
            String cv = controller.value();
            Method[] methods = classObj.getDeclaredMethods();

            logger.error("扫描controller类加载器：" + classObj.getTypeName() + "\tmethods count --->\t" + methods.length);
            HandContainer.putBeanMap(classObj.getTypeName(), classObj.newInstance());
            for (Method method : methods) {
                if (method.isAnnotationPresent(RequestMapping.class)) {
                    RequestMapping rm = method.getAnnotation(RequestMapping.class);
                    String value = rm.value();
                    if (null != cv) {
                        // Paths are joined with no separator added, so @Controller("/user") with
                        // @RequestMapping("/list") gives "/user/list", while "user" and "list"
                        // would give "userlist".
                        value = cv + value;
                    }
                    // A later method with the same full path replaces the earlier one.
                    HandContainer.putMethod(value, method);
                }
            }
        }
    }

    /**
     * 加载bean
     *
     * @param list
     */
    private static void loadBean(List<Class<?>> list) {
        // Works in rounds. Each round creates every annotated class in the list, injects the
        // @Autowired fields whose types are already stored, and registers the fully wired
        // instances. It then recurses on the deferred classes.
        try {
            // Iterating over a copy lets iterator.remove drop unannotated classes without changing
            // the caller's list, whose size the check below compares against.
            Iterator<Class<?>> iterator = new ArrayList<>(list).iterator();
            List<Class<?>> notList = new ArrayList<>();
            while (iterator.hasNext()) {

                Class<?> cls = iterator.next();
                // Controllers pass through here again, so the instance loadControllers stored
                // under the same type name is replaced by this wired one.
                if (!(cls.isAnnotationPresent(Service.class) || cls.isAnnotationPresent(Controller.class) || cls.isAnnotationPresent(Configuration.class))) {
                    iterator.remove();
                    continue;
                }
                // A fresh instance is made each round, so a deferred class is constructed again
                // when it is retried.
                Object clsInst = cls.newInstance();
                Field[] fields = cls.getDeclaredFields();
                boolean joinBean = true;
                for (Field field : fields) {
                    if (field.isAnnotationPresent(Autowired.class)) {

                        // The lookup uses the declared field type's name, which may be an
                        // interface, because implementations are also stored under their
                        // interfaces' names.
                        if (!HandContainer.containsKey(field.getType().getTypeName())) {
                            // Deferred classes retry in the recursive call as long as a round
                            // registers a bean; a type never registered, such as a cycle, stops it.
                            notList.add(cls);
                            joinBean = false;
                            break;
                        }

                        field.setAccessible(true);
                        /**
                         * 找到容器中已注册的bean
                         */
                        field.set(clsInst, HandContainer.getBeanMap(field.getType().getTypeName()));
                    }
                }
                if (cls.isAnnotationPresent(Configuration.class)) {
                    HandContainer.addConfigurationList(cls.getTypeName());
                }
                if (joinBean) {
                    // getInterfaces returns only the interfaces the class itself declares. For
                    // example, UserServiceImpl implements UserService is stored under both names.
                    // If two beans declare the same interface, the later one keeps that key.
                    Class<?>[] interfaces = cls.getInterfaces();

                    HandContainer.putBeanMap(cls.getTypeName(), clsInst);

                    for (Class<?> item : interfaces) {
                        HandContainer.putBeanMap(item.getTypeName(), clsInst);
                    }
                }
            }
            if (notList.size() > 0) {
                // In a recursive call the list is the previous deferred set. For example, 3 in and
                // 3 deferred throws, while 3 in and 1 deferred starts another round with 1.
                if (notList.size() == list.size()) {
                    throw new RuntimeException("依赖不存在：" + notList);
                }
                loadBean(notList);
            }

        } catch (Exception e) {
            // Each recursion level wraps again, so a missing dependency surfaces as nested
            // RuntimeExceptions around the message that lists the deferred classes.
            throw new RuntimeException(e);
        }
    }

    private static void autoAwareBean() {
        try {
            Set<String> list = HandContainer.getConfigurationList();
            for (String s : list) {
                Object obj = HandContainer.getBeanMap(s);
                Class<?> cls = obj.getClass();
                Method[] methods = cls.getMethods();
                for (Method m : methods) {
                    if (m.isAnnotationPresent(Bean.class)) {
                        Object bean;
                        Parameter[] parameters = m.getParameters();
                        if (parameters.length > 0) {
                            // Arguments are looked up by type name, and a type not yet stored is
                            // passed as null. Whether a bean from another configuration is already
                            // present depends on HashSet iteration order.
                            Object[] param = getConfigurationParam(parameters);
                            bean = m.invoke(obj, param);
                        } else {
                            bean = m.invoke(obj);
                        }
                        // A null return makes getClass throw NullPointerException, which is not
                        // among the caught types and so reaches init's handler.
                        HandContainer.putBeanMap(bean.getClass().getTypeName(), bean);
                    }
                }
            }
        } catch (InvocationTargetException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Calls the WebMvcConfigurer methods on configuration objects that implement the interface,
     * with arguments taken from the container.
     */
    private static void autoConfigure() {
        try {
            Set<String> list = HandContainer.getConfigurationList();
            for (String s : list) {
                Object obj = HandContainer.getBeanMap(s);
                Class<?> cls = obj.getClass();
                Method[] configurationMethod = cls.getMethods();
                if (obj instanceof WebMvcConfigurer) {
                    // 存在实现WebMvcConfigurer 接口
                    Method[] methods = WebMvcConfigurer.class.getMethods();
                    for (Method method : configurationMethod) {
                        Parameter[] instanceParam = method.getParameters();
                        // The match compares name and parameter type names position by position,
                        // so an overload with other parameters, or any method inherited from
                        // Object, is skipped.
                        List<Method> methodList = Arrays.stream(methods).filter(row -> {
                            Parameter[] interfaceParam = row.getParameters();
                            if (Objects.equals(method.getName(), row.getName()) && instanceParam.length == interfaceParam.length) {
                                // 判断参数是否一致
                                int length = instanceParam.length;
                                for (int i = 0; i < length; i++) {
                                    if (!Objects.equals(instanceParam[i].getType().getTypeName(), interfaceParam[i].getType().getTypeName())) {
                                        return false;
                                    }
                                }
                                return true;
                            }
                            return false;
                        }).collect(Collectors.toList());
                        if (methodList.size() > 0) {
                            if (instanceParam.length > 0) {
                                Object[] param = getConfigurationParam(instanceParam);
                                method.invoke(obj,param);
                            } else {
                                method.invoke(obj);
                            }
                        }
                    }
                }

            }
        } catch (InvocationTargetException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns one slot per parameter, each holding the container entry for that parameter's
     * declared type name, or null when there is none.
     */
    private static Object[] getConfigurationParam(Parameter[] instanceParam) {
        Object[] objects = new Object[instanceParam.length];
        for (int i = 0; i < instanceParam.length; i++) {
            objects[i] = HandContainer.getBeanMap(instanceParam[i].getType().getTypeName());
        }
        return objects;
    }
}
