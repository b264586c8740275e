/*
 * Scans the boot class's package and the cn.belvenex.boot packages, then fills the shared
 * HandContainer in three ordered passes. First come controller instances and their request routes.
 * Next comes every @Service, @Controller and @Configuration class plus each @Bean method's
 * product, built depth-first so autowired fields and @Bean parameters exist before whatever needs
 * them. Last, addInterceptors is called on each configuration that implements WebMvcConfigurer.
 * Beans are passed to the container under their class name and under each interface the class
 * declares, so a lookup by interface type finds the implementing bean.
 */
package cn.belvenex.boot.web.load;

import cn.belvenex.boot.core.bean.HandContainer;
import cn.belvenex.boot.core.bean.LoadClassBean;
import cn.belvenex.boot.core.stereotype.Autowired;
import cn.belvenex.boot.core.stereotype.Bean;
import cn.belvenex.boot.core.stereotype.Configuration;
import cn.belvenex.boot.core.stereotype.Controller;
import cn.belvenex.boot.core.stereotype.GetMapping;
import cn.belvenex.boot.core.stereotype.PostMapping;
import cn.belvenex.boot.core.stereotype.RequestMapping;
import cn.belvenex.boot.core.stereotype.Service;
import cn.belvenex.boot.web.interceptor.WebMvcConfigurer;
import cn.belvenex.boot.web.util.FileClassUtil;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoadClassHand {


    public static final Logger logger = LoggerFactory.getLogger(LoadClassHand.class);

    public static void init(Class bootClass){
        try {
            List<Class<?>>list= new ArrayList<>();
            // A class in the unnamed package may report no package; then only the cn.belvenex.boot
            // scan runs.
            if(null!=bootClass.getPackage()){
                list = FileClassUtil.getClasses(bootClass.getPackage().getName());
            }
            // The framework packages are always scanned, so their own configurations, such as the
            // one providing the interceptor registry, are found wherever the boot class lives.
            list.addAll(FileClassUtil.getClasses("cn.belvenex.boot"));
            // A boot package inside or around the framework's own is scanned once.
            list = list.stream().distinct().collect(Collectors.toList());
            // Order matters: routes come first, then every bean is built. autoConfigure runs last
            // because it reads configuration instances and their parameter beans from the filled
            // container.
            loadControllers(list);
            loadBeanContainer(list);
            //自动装配
            autoConfigure();
        } catch (Exception e) {
            // Any failure stops startup, so no server runs with a partly filled container.
            throw new RuntimeException(e);
        }

    }


    private static void loadControllers (List<Class<?>> list) throws IllegalAccessException, InstantiationException {
        for (Class<?> cls : list) {
            if (!cls.isAnnotationPresent(Controller.class)) {
                continue;
            }
            //根据RequestMapping路由规则找到对应的方法执行
            Controller controller = cls.getAnnotation(Controller.class);
            String cv = controller.value();
            //获取该接口所提供的方法
            Method[] methods = cls.getDeclaredMethods();
            // The logged count covers every declared method, mapped or not, and getDeclaredMethods
            // leaves out inherited ones, so mappings on a superclass are never routed.
            logger.info("find controller loader："+cls.getTypeName()+"\taction num:\t"+methods.length);
            // No @Autowired field is set on this instance; loadBeanContainer later passes another
            // instance of the same class under the same name.
            HandContainer.putBeanMap(cls.getTypeName(),cls.newInstance());
            //找到标注了RequestMapping、GetMapping或PostMapping注解的方法并进行路由注册
            for (Method method : methods) {
                RequestMapping rm = method.getAnnotation(RequestMapping.class);
                GetMapping gm = method.getAnnotation(GetMapping.class);
                PostMapping pm = method.getAnnotation(PostMapping.class);
                if (null == rm && null == gm && null == pm) {
                    continue;
                }
                // RequestMapping wins over GetMapping, which wins over PostMapping; only the path
                // reaches the container, not which annotation supplied it.
                String value = null != rm ? rm.value() : null != gm ? gm.value() : pm.value();
                if(null!=cv){
                    value = cv+value;
                }
                HandContainer.putMethod(value,method);
            }
        }
    }

    private static void loadBean(List<Class<?>> list){
        try {
            List<Class<?>> clsList = new ArrayList<>(list);
            Iterator<Class<?>> it = clsList.iterator();
            List<Class<?>> notList = new ArrayList<>();
            while (it.hasNext()){
                Class<?> cls = it.next();
                if (!cls.isAnnotationPresent(Service.class)&&!cls.isAnnotationPresent(Controller.class)&&!cls.isAnnotationPresent(Configuration.class)) {
                    it.remove();
                    continue;
                }
                Object clsInst = cls.newInstance();
                //遍历所有自动装配的bean
                Field[] fields = cls.getDeclaredFields();
                boolean joinBean = true;
                for (Field field : fields) {
                    if (field.isAnnotationPresent(Autowired.class)) {
                        if(!HandContainer.containsKey(field.getType().getTypeName())){
                            notList.add(cls);
                            joinBean=false;
                            break;
                        }
                        field.setAccessible(true);//为属性授予赋值权限
                        field.set(clsInst,HandContainer.getBeanMap(field.getType().getTypeName()));
                    }
                }
                // 标注为Configuration注解的类
                if(cls.isAnnotationPresent(Configuration.class)){
                    HandContainer.addConfigurationList(cls.getTypeName());
                }
                //将初始化的bean注入到容器中
                if(joinBean){
                    Class<?>[] interfaces = cls.getInterfaces();//表示此对象表示的类或接口实现的接口列表。
                    HandContainer.putBeanMap(cls.getTypeName(),clsInst);
                    for (Class<?> item : interfaces) {
                        HandContainer.putBeanMap(item.getTypeName(),clsInst);
                    }
                }
            }
            if(notList.size()>0){
                loadBean(notList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void loadBeanContainer(List<Class<?>> list){
        try {
            List<Class<?>> clsList = new ArrayList<>(list);
            Iterator<Class<?>> it = clsList.iterator();
            List<LoadClassBean> loadList =new ArrayList<>();
            while (it.hasNext()){
                Class<?> cls = it.next();
                //类需要标注为service或者controller或者configuration注解才能被加载
                if (!cls.isAnnotationPresent(Service.class)&&!cls.isAnnotationPresent(Controller.class)&&!cls.isAnnotationPresent(Configuration.class)) {
                    it.remove();
                    continue;
                }
                //配置文件类
                if(cls.isAnnotationPresent(Configuration.class)){
                    // getMethods returns public methods, inherited ones too, so a non-public @Bean
                    // method yields no entry.
                    Method[] methods = cls.getMethods();
                    for (Method m : methods) {
                        if(!m.isAnnotationPresent(Bean.class)){
                            continue;
                        }
                        Class<?> bCls = m.getReturnType();
                        loadList.add(LoadClassBean.getInstance().setType(1).setCurrCls(bCls).setParentCls(cls));
                    }
                    logger.info("find configuration loader："+cls.getTypeName());
                    // autoConfigure later walks these names; the configuration instance itself
                    // comes from the type-0 entry added below.
                    HandContainer.addConfigurationList(cls.getTypeName());
                }
                //类本身作为普通bean加载
                loadList.add(LoadClassBean.getInstance().setType(0).setCurrCls(cls));
            }
            Iterator<LoadClassBean> loadIter = loadList.iterator();
            while (loadIter.hasNext()){
                LoadClassBean bean = loadIter.next();
                loadBean(loadList,new LinkedList<String>(), bean.getCurrCls());
                // The iterator is recreated because the recursive loadBean removes entries from
                // loadList, which would make the old iterator throw
                // ConcurrentModificationException. Each call removes at least one entry or throws,
                // so the loop ends.
                loadIter = loadList.iterator();
            }

        } catch (Exception e) {
            // A circular or missing dependency throws from the recursion and stops startup.
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the entry that provides cls and, depth-first, whatever it needs. linkBeans holds the
     * type names on the current dependency path; each recursive call gets a copy extended by cls,
     * so sibling dependencies never share a path.
     */
    private static void loadBean(List<LoadClassBean> beanList,LinkedList<String> linkBeans,Class<?> cls) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        // A type seen again on its own path is a cycle. For example, A autowires B and B autowires
        // A: the path grows to [A, B], A is requested again, and the message shows ["A","B","A"].
        if(linkBeans.contains(cls.getTypeName())){
            linkBeans.add(cls.getTypeName());
            throw new RuntimeException("循环依赖："+JSON.toJSONString(linkBeans));
        }
        // The first entry whose class has this exact name, or directly implements it, is taken and
        // removed so it is never built twice. getInterfaces lists only directly declared
        // interfaces, so a type reached through a superclass or superinterface does not match.
        Iterator<LoadClassBean> loadIter = beanList.iterator();
        LoadClassBean clsBean = null;
        while (loadIter.hasNext()){
            LoadClassBean bean = loadIter.next();
            if(Objects.equals(cls.getTypeName(),bean.getCurrCls().getTypeName())){
                clsBean = bean;
                loadIter.remove();
                break;
            }else {
                boolean find = false;
                Class<?>[] interfaces = bean.getCurrCls().getInterfaces();
                for (Class<?> item : interfaces) {
                    if (Objects.equals(cls.getTypeName(), item.getTypeName())) {
                        clsBean = bean;
                        find = true;
                        break;
                    }
                }
                if(find){
                    loadIter.remove();
                    break;
                }
            }
        }
        // Reached when no remaining entry provides the type, e.g. an @Autowired field whose type
        // has no annotated class.
        if(null==clsBean){
            throw new RuntimeException("依赖不存在："+cls.getTypeName());
        }
        Class<?> currCls = clsBean.getCurrCls();
        // Type 0: the no-argument constructor builds the instance, then each declared @Autowired
        // field is filled from the container, building its type first when absent.
        if(clsBean.getType()==0){
            Object clsInst = currCls.newInstance();
            //遍历所有自动装配的bean
            Field[] fields = currCls.getDeclaredFields();
            for (Field field : fields) {
                if (field.isAnnotationPresent(Autowired.class)) {
                    if(!HandContainer.containsKey(field.getType().getTypeName())){
                        LinkedList<String> newLink = new LinkedList<>(linkBeans);
                        // The path records the requested name, which can be an interface rather
                        // than the class found for it.
                        newLink.add(cls.getTypeName());
                        loadBean(beanList,newLink,field.getType());
                    }
                    field.setAccessible(true);//为属性授予赋值权限
                    field.set(clsInst,HandContainer.getBeanMap(field.getType().getTypeName()));
                }
            }
            logger.info("find bean loader："+currCls.getTypeName());
            // Two beans sharing an interface both pass that interface's name as a key to the
            // container.
            HandContainer.putBeanMap(currCls.getTypeName(),clsInst);
            Class<?>[] interfaces = currCls.getInterfaces();//表示此对象表示的类或接口实现的接口列表。
            for (Class<?> item : interfaces) {
                logger.info("find bean loader："+item.getTypeName());
                HandContainer.putBeanMap(item.getTypeName(),clsInst);
            }
        }else if(clsBean.getType()==1){
            // Type 1: the configuration instance must exist before its @Bean method can be
            // invoked, so it is built first if missing.
            String typeName = clsBean.getParentCls().getTypeName();
            if(!HandContainer.containsKey(typeName)){
                LinkedList<String> newLink = new LinkedList<>(linkBeans);
                newLink.add(cls.getTypeName());
                loadBean(beanList,newLink,clsBean.getParentCls());
            }
            Object parent = HandContainer.getBeanMap(typeName);
            Method[] methods = clsBean.getParentCls().getMethods();
            Method method = null;
            // The method is found again by matching each @Bean method's declared return type name
            // against this entry's class; the first match is used.
            for (Method m : methods) {
                if(!m.isAnnotationPresent(Bean.class)){
                    continue;
                }
                Class<?> rCls = m.getReturnType();
                if(Objects.equals(currCls.getTypeName(),rCls.getTypeName())){
                    method=m;
                    break;
                }
            }
            if(null==method){
                throw new RuntimeException("load bean error");
            }
            Parameter[] parameters = method.getParameters();
            // Parameters are resolved by type name in declaration order, each built first if
            // absent. The result is registered under the declared return type, not the runtime
            // class of the returned object.
            if(parameters.length>0){
                Object[] objects = new Object[parameters.length];
                for (int i = 0,len=parameters.length; i < len; i++) {
                    if(!HandContainer.containsKey(parameters[i].getType().getTypeName())){
                        LinkedList<String> newLink = new LinkedList<>(linkBeans);
                        newLink.add(cls.getTypeName());
                        loadBean(beanList,newLink,parameters[i].getType());
                    }
                    objects[i]=HandContainer.getBeanMap(parameters[i].getType().getTypeName());
                }
                Object clsInst = method.invoke(parent,objects);
                logger.info("find bean loader："+currCls.getTypeName());
                HandContainer.putBeanMap(currCls.getTypeName(),clsInst);
                Class<?>[] interfaces = currCls.getInterfaces();//表示此对象表示的类或接口实现的接口列表。
                for (Class<?> item : interfaces) {
                    logger.info("find bean loader："+item.getTypeName());
                    HandContainer.putBeanMap(item.getTypeName(),clsInst);
                }
            }else{
                // With no parameters the method is invoked directly and registered the same way.
                Object clsInst = method.invoke(parent);
                HandContainer.putBeanMap(currCls.getTypeName(),clsInst);
                Class<?>[] interfaces = currCls.getInterfaces();//表示此对象表示的类或接口实现的接口列表。
                for (Class<?> item : interfaces) {
                    logger.info("find bean loader："+item.getTypeName());
                    HandContainer.putBeanMap(item.getTypeName(),clsInst);
                }
            }
        }

    }

    private static void autoAwareBean(){
        try {
            Set<String> list = HandContainer.getConfigurationList();
            for (String s : list) {
                Object obj = HandContainer.getBeanMap(s);
                Class<?> cls = obj.getClass();
                Method[] methods = cls.getMethods();
                for (Method m : methods) {
                    if(!m.isAnnotationPresent(Bean.class)){
                        continue;
                    }
                    Object bean;
                    Parameter[] parameters = m.getParameters();
                    if(parameters.length>0){
                        Object[] param = getConfigurationParam(parameters);
                        bean=m.invoke(obj,param);
                    }else{
                        bean=m.invoke(obj);
                    }
                    HandContainer.putBeanMap(bean.getClass().getTypeName(),bean);
                }
            }
        } catch (InvocationTargetException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }


    /**
     * For each recorded configuration that implements WebMvcConfigurer, invokes every public
     * method whose name and parameter type names equal a WebMvcConfigurer method, i.e.
     * addInterceptors. Arguments are beans looked up by parameter type, which is how the
     * InterceptorRegistry bean reaches the configurer. Configurations not implementing the
     * interface are skipped.
     */
    private static  void autoConfigure() {
        try {
            Set<String> list = HandContainer.getConfigurationList();
            for (String s : list) {
                Object obj = HandContainer.getBeanMap(s);
                Class<?> cls = obj.getClass();
                Method[] configurationMethod = cls.getMethods();
                if(obj instanceof WebMvcConfigurer){
                    Method[] methods = WebMvcConfigurer.class.getMethods();
                    for (Method method : configurationMethod) {
                        Parameter[] instanceParam = method.getParameters();
                        // Names and parameter type names are compared; return types are not
                        // checked.
                        List<Method> methodList = Arrays.stream(methods).filter(row -> {
                            Parameter[] interfaceParam = row.getParameters();
                            if (!Objects.equals(method.getName(), row.getName()) || instanceParam.length != interfaceParam.length) return false;
                            for (int i = 0, len = instanceParam.length; i < len; i++) {
                                if (!Objects.equals(instanceParam[i].getType().getTypeName(), interfaceParam[i].getType().getTypeName())) return false;
                            }
                            return true;

                        }).collect(Collectors.toList());
                        if (methodList.size()>0){
                            if(instanceParam.length>0){
                                Object[] param = getConfigurationParam(instanceParam);
                                method.invoke(obj,param);
                            }else{
                                method.invoke(obj);
                            }

                        }
                    }
                }
            }
        } catch (InvocationTargetException | IllegalAccessException e) {
            // Reflection failures here stop startup unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * Looks up one container bean per parameter by type name, in parameter order, and builds
     * nothing itself, unlike loadBean. Zero parameters give an empty array.
     */
    public static  Object[] getConfigurationParam(Parameter[] instanceParam){
        Object[] objects = new Object[instanceParam.length];
        for (int i = 0, len = instanceParam.length; i < len; i++) {
            objects[i] = HandContainer.getBeanMap(instanceParam[i].getType().getTypeName());
        }
        return objects;
    }


}
