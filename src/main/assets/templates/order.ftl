{# The engine drops the newline right after a tag, so a line that ends in a tag is followed by an empty one. #}
Auftrag {{ order.workorderNumber }}{% if order.targetDate is not null %} vom {{ order.targetDate | date("dd.MM.yyyy HH:mm") }}{% endif %}

{% if contractor is not null %}Auftraggeber: {{ contractor.name }}{% if order.contractorOrderNumber is not empty %} ({{ order.contractorOrderNumber }}){% endif %}

{% endif %}{% if client is not null %}Kunde: {{ client.foreName }} {{ client.lastName }}{% if client.phoneNumber is not empty %}, Tel. {{ client.phoneNumber }}{% endif %}

{% endif %}{% if assignment.vehicle is not null %}Fahrzeug: {{ assignment.vehicle.brand }} {{ assignment.vehicle.model }} {{ assignment.vehicle.licensePlate }}

{% endif %}{% if servicePoint is not null %}Einsatzort: {{ servicePoint.street }} {{ servicePoint.houseNumber }}, {{ servicePoint.zip }} {{ servicePoint.city }}

{% endif %}{% if deliveryPoint is not null %}Abladeort: {{ deliveryPoint.street }} {{ deliveryPoint.houseNumber }}, {{ deliveryPoint.zip }} {{ deliveryPoint.city }}

{% endif %}{% if assignment.getRemark("ORDER_DIAGNOSIS") is not null %}Diagnose: {{ assignment.getRemark("ORDER_DIAGNOSIS").text }}

{% endif %}{% if assignment.getRemark("ORDER_INFO") is not null %}Info: {{ assignment.getRemark("ORDER_INFO").text }}

{% endif %}{% if operator is not null %}Fahrer: {{ operator.user.displayName }}

{% endif %}
