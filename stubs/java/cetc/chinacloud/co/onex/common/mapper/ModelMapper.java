/*
 * Stand-in for the platform library class cetc.chinacloud.co.onex.common.mapper.ModelMapper,
 * written for this service from its callers, with only the members the service calls.
 */
package cetc.chinacloud.co.onex.common.mapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Hands object mapping on to org.modelmapper.ModelMapper; the service declares it as a bean.
 */
public class ModelMapper {

    private final org.modelmapper.ModelMapper delegate = new org.modelmapper.ModelMapper();

    /**
     * Maps every element of the source collection to a new instance of the destination type,
     * keeping the iteration order. A null source gives an empty list.
     */
    public <D> List<D> mapList(Collection<?> source, Class<D> destinationType) {
        List<D> result = new ArrayList<>();
        if (source == null) {
            return result;
        }
        for (Object element : source) {
            result.add(element == null ? null : delegate.map(element, destinationType));
        }
        return result;
    }
}
